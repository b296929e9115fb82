/*
 * Per-channel handler contract that WebSocketFactory calls on connect, disconnect, non-heartbeat
 * messages and errors, after resolving the handler from the token's channel code.
 */
package itez.plat.socket.websocket;

import itez.plat.socket.model.Tokens;

public interface ISocketService {

    public void online(Tokens token, SocketClient client);

    public void offline(Tokens token, SocketClient client);

    public void onMessage(SocketClient client, SocketMsg msg);

    public void onError(Tokens token, SocketClient client, Throwable error);

}
