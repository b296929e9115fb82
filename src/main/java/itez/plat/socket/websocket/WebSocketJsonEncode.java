/*
 * Turns outgoing SocketMsg objects into JSON text for a WebSocket endpoint that registers it,
 * giving the same output as SocketMsg.toString.
 */
package itez.plat.socket.websocket;

import itez.kit.EJson;

import javax.websocket.EncodeException;
import javax.websocket.Encoder;
import javax.websocket.EndpointConfig;

public class WebSocketJsonEncode implements Encoder.Text<SocketMsg> {

    @Override
    public void init(EndpointConfig config) {}

    @Override
    public void destroy() {}

    @Override
    public String encode(SocketMsg object) throws EncodeException {
        return EJson.toJson(object);
    }

}
