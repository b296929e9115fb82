package itez.plat.socket.websocket;

import javax.websocket.DecodeException;
import javax.websocket.Decoder;
import javax.websocket.EndpointConfig;

public class WebSocketJsonDecode implements Decoder.Text<SocketMsg> {

    @Override
    public void init(EndpointConfig config) {}

    @Override
    public void destroy() {}

    @Override
    public SocketMsg decode(String s) throws DecodeException {
        SocketMsg msg = SocketMsg.parse(null, s);
        return msg;
    }

    @Override
    public boolean willDecode(String s) {
        return true;
    }

}
