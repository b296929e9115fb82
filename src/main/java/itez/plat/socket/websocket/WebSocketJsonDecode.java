/*
 * Lets a WebSocket endpoint that registers it turn incoming text frames into SocketMsg objects.
 * willDecode accepts every string, empty text decodes to null, and no sender id is set.
 */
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
        return SocketMsg.parse(null, s);
    }

    @Override
    public boolean willDecode(String s) {
        return true;
    }

}
