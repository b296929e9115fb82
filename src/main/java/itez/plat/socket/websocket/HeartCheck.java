/*
 * Daemon thread that every ten seconds sweeps WebSocketFactory.clients and takes offline any
 * client whose session is closed or which has sent nothing for more than sixty seconds.
 * setRunAble(true) must come before start, otherwise the loop exits at once. Clearing the flag
 * stops the thread after the current sleep.
 */
package itez.plat.socket.websocket;

import itez.kit.ELog;
import itez.kit.log.ELogBase;

/**
 * 心跳检查：定时清理已断开或超时未发送消息（含心跳 PING）的客户端，经 WebSocketFactory.offline 离线并关闭会话
 */
public class HeartCheck extends Thread {

	private static ELogBase log = ELog.log(HeartCheck.class);

	/** 检查间隔（毫秒） */
	static final long INTERVAL = 10 * 1000;

	/** 超时（毫秒）：超过此时间未收到消息即视为掉线 */
	static final long TIMEOUT = 60 * 1000;

	/**
	 * volatile, so a change made from another thread is seen by the loop.
	 */
	private volatile boolean runAble = false;

	public HeartCheck() {
		super("SocketHeartCheck");
		setDaemon(true);
	}

	public boolean isRunAble() {
		return runAble;
	}

	public void setRunAble(boolean runAble) {
		this.runAble = runAble;
	}

	@Override
	public void run() {
		while (runAble) {
			try {
				Thread.sleep(INTERVAL);
				check(System.currentTimeMillis());
			} catch (InterruptedException e) {
				// An interrupt ends the thread immediately, even if runAble is still true.
				return;
			} catch (Exception e) {
				// Any other error is logged and the sweep continues on the next interval.
				log.error("心跳检查出错", e);
			}
		}
	}

	/** 清理截至 now 已超时或已断开的客户端 */
	void check(long now) {
		WebSocketFactory.clients.forEach((sid, client) -> {
			// With lastPing at 0, a check at now = 60000 keeps the client, and one at 60001 drops
			// it.
			if (client.isOpen() && now - client.getLastPing() <= TIMEOUT) {
				return;
			}
			// 与关闭的会话一样离线：记录离线、通知同通道的其他客户端、减少在线数
			WebSocketFactory.offline(client.getSession(), client.getToken());
			client.close();
			log.info("客户端心跳超时，已离线：{}", sid);
		});
	}

}
