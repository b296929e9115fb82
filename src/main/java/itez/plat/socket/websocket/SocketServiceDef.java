/*
 * Handler for the default channel. Joining and leaving are announced as a message from the
 * client's sid to "*" carrying the user name. Every incoming message is handed to
 * WebSocketFactory.sendMessage unchanged.
 */
package itez.plat.socket.websocket;

import itez.kit.ELog;
import itez.kit.log.ELogBase;
import itez.plat.socket.model.Tokens;

/**
 * 默认通道（DefaultChannel）的处理：向通道内广播上线、离线，按 toId 转发消息
 */
public class SocketServiceDef implements ISocketService {

	private static ELogBase log = ELog.log(SocketServiceDef.class);

	@Override
	public void online(Tokens token, SocketClient client) {
		WebSocketFactory.sendMessage(new SocketMsg(client.getSid(), "*", token.getUname()).setOnline());
	}

	@Override
	public void offline(Tokens token, SocketClient client) {
		WebSocketFactory.sendMessage(new SocketMsg(client.getSid(), "*", token.getUname()).setOffline());
	}

	@Override
	public void onMessage(SocketClient client, SocketMsg msg) {
		WebSocketFactory.sendMessage(msg);
	}

	@Override
	public void onError(Tokens token, SocketClient client, Throwable error) {
		// client may be null, in which case the sid is logged as null.
		log.error("通道 {} 的客户端 {} 出错", token.getChannel(), client == null ? null : client.getSid(), error);
	}

}
