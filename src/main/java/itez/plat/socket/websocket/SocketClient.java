/*
 * Pairs one WebSocket session with its token and records when a message was last received, which
 * HeartCheck compares with its timeout. The constructor stamps that time, so a new client starts
 * with the full timeout window.
 */
package itez.plat.socket.websocket;

import itez.kit.ELog;
import itez.kit.log.ELogBase;
import itez.plat.socket.model.Tokens;

import java.io.IOException;

import javax.websocket.CloseReason;
import javax.websocket.Session;

/**
 * 在线客户端：WebSocket 会话及其 Token，记录最近一次收到消息的时间供心跳检查
 */
public class SocketClient {

	private static ELogBase log = ELog.log(SocketClient.class);

	private final Tokens token;

	private final Session session;

	/**
	 * volatile because it is written on the message thread and read on the heart-check thread.
	 */
	private volatile long lastPing;

	public SocketClient(Tokens token, Session session) {
		this.token = token;
		this.session = session;
		updatePing();
	}

	public String getSid() {
		return session.getId();
	}

	public String getDomain() {
		return token.getDomain();
	}

	public String getChannel() {
		return token.getChannel();
	}

	public Tokens getToken() {
		return token;
	}

	Session getSession() {
		return session;
	}

	public boolean isOpen() {
		return session.isOpen();
	}

	/** 发送消息（JSON 文本），同一会话的发送依次进行 */
	public void sendMessage(SocketMsg msg) {
		// Locking on the session keeps two threads from sending on its basic remote at once.
		// Failures are logged and not passed to the caller.
		synchronized (session) {
			try {
				session.getBasicRemote().sendObject(msg);
			} catch (Exception e) {
				log.error("消息发送失败：{}", getSid(), e);
			}
		}
	}

	public void updatePing() {
		lastPing = System.currentTimeMillis();
	}

	long getLastPing() {
		return lastPing;
	}

	/** 关闭会话（心跳超时） */
	void close() {
		try {
			// Closes with GOING_AWAY; an IOException is only logged.
			session.close(new CloseReason(CloseReason.CloseCodes.GOING_AWAY, "心跳超时"));
		} catch (IOException e) {
			log.error("关闭会话失败：{}", getSid(), e);
		}
	}

}
