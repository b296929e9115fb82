package itez.plat.socket.websocket;

import itez.kit.EJson;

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
        SocketMsg msg = EJson.parse(s, SocketMsg.class);
        return msg;
    }

    @Override
    public boolean willDecode(String s) {
        return true;
    }

}
