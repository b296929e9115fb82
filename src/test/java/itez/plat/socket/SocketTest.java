/*
 * Runs the socket module end to end with real WebSocket clients connected to TestServer, each
 * passing a token id from TokensService in the query string. It checks PING/PONG and the session
 * id stored on the token, a direct message by toId, a broadcast with "*", and OFFLINE notices both
 * on close and on heartbeat timeout. It also checks that an unknown token is refused. Tokens of
 * the test domain are deleted before the run and again in finally, so a failed run leaves none
 * behind.
 */
package itez.plat.socket;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.service.Ioc;
import itez.TestServer;
import itez.plat.socket.model.Tokens;
import itez.plat.socket.service.TokensService;
import itez.plat.socket.websocket.HeartCheck;
import itez.plat.socket.websocket.SocketMsg;
import itez.plat.socket.websocket.WebSocketFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.CloseReason;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;
import javax.websocket.WebSocketContainer;

import org.junit.Test;

/** J70：两个客户端经真实的 WebSocket 连接到启动的平台 */
public class SocketTest {

	/**
	 * All tokens are created under this domain, so cleanup deletes only the rows made here.
	 */
	static final String D = "sockut";

	/** 客户端：收到的文本与关闭原因 */
	static class Client extends Endpoint {
		/**
		 * The container's thread fills these queues, and the test thread reads them with a
		 * timeout.
		 */
		final BlockingQueue<String> msgs = new LinkedBlockingQueue<>();
		final BlockingQueue<CloseReason> closed = new LinkedBlockingQueue<>();
		Session session;

		@Override
		public void onOpen(Session session, EndpointConfig config) {
			this.session = session;
			session.addMessageHandler(new MessageHandler.Whole<String>() {
				@Override
				public void onMessage(String text) {
					msgs.add(text);
				}
			});
		}

		@Override
		public void onClose(Session session, CloseReason reason) {
			closed.add(reason);
		}

		void send(String text) throws Exception {
			session.getBasicRemote().sendText(text);
		}

		/** 下一条消息（跳过上线通知） */
		SocketMsg next() throws InterruptedException {
			// Each poll waits up to 10 seconds and fails on timeout. ONLINE events sent when
			// another client connects are dropped, so callers see only the reply they expect.
			while (true) {
				String text = msgs.poll(10, TimeUnit.SECONDS);
				assertNotNull("no message", text);
				SocketMsg m = SocketMsg.parse(null, text);
				if (!"ONLINE".equals(m.getStr("event")))
					return m;
			}
		}
	}

	@Test
	public void pingDirectBroadcastOffline() throws Exception {
		WebSocketContainer wsc = ContainerProvider.getWebSocketContainer();
		String ws = "ws://127.0.0.1:" + TestServer.port() + "/socket/ws?token=";
		try {
			Db.use("socket").update("delete from socket_tokens where domain = ?", D);
			TokensService ser = Ioc.get(TokensService.class);
			Tokens t1 = ser.createToken(D), t2 = ser.createToken(D);
			Client c1 = new Client(), c2 = new Client(), bad = new Client();
			wsc.connectToServer(c1, ClientEndpointConfig.Builder.create().build(), new URI(ws + t1.getId()));
			wsc.connectToServer(c2, ClientEndpointConfig.Builder.create().build(), new URI(ws + t2.getId()));

			c1.send("{\"event\":\"PING\"}");
			SocketMsg pong = c1.next();
			assertEquals("PONG", pong.getStr("event"));
			// The toId of the PONG is the server-side session id of c1, and the token row must
			// hold the same sid.
			String sid1 = pong.getToId();
			assertEquals(sid1, ser.getToken(t1.getId()).getSid());
			assertTrue(ser.getToken(t1.getId()).getState());
			// 空消息被忽略
			WebSocketFactory.onMessage((Session) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Session.class }, (o, m, a) -> sid1), t1, "");
			c2.send("{\"event\":\"PING\"}");
			String sid2 = c2.next().getToId();
			assertNotEquals(sid1, sid2);
			// Both tokens share one channel, so two online tokens are found there.
			assertEquals(2, ser.getTokenByChannel(D, t1.getChannel()).size());

			c1.send("{\"toId\":\"" + sid2 + "\",\"content\":\"direct\"}");
			SocketMsg direct = c2.next();
			assertEquals("direct", direct.getContent());
			assertEquals(sid1, direct.getFromId());
			// 单发的消息不到 c1：c1 的下一条是群发消息
			c2.send("{\"toId\":\"*\",\"content\":\"all\"}");
			// c1's next message is the broadcast, which shows that the direct message went only to
			// c2.
			SocketMsg all = c1.next();
			assertEquals("all", all.getContent());
			assertEquals(sid2, all.getFromId());

			// Closing c2 must notify c1 with OFFLINE from sid2, set the token's state to false
			// with an offDate, and leave one token in the channel.
			c2.session.close();
			SocketMsg off = c1.next();
			assertEquals("OFFLINE", off.getStr("event"));
			assertEquals(sid2, off.getFromId());
			Tokens gone = ser.getToken(t2.getId());
			assertFalse(gone.getState());
			assertNotNull(gone.get("offDate"));
			assertEquals(1, ser.getTokenByChannel(D, t1.getChannel()).size());

			// 心跳超时的客户端与关闭的一样离线：其他客户端收到 OFFLINE，Token 离线，在线数减一
			Tokens t3 = ser.createToken(D);
			Client c3 = new Client();
			wsc.connectToServer(c3, ClientEndpointConfig.Builder.create().build(), new URI(ws + t3.getId()));
			c3.send("{\"event\":\"PING\"}");
			String sid3 = c3.next().getToId();
			// t is taken after c3's last PING, and c1 pings again 50 ms later, so c1's last
			// heartbeat is at least 50 ms after t.
			long t = System.currentTimeMillis();
			Thread.sleep(50);
			c1.send("{\"event\":\"PING\"}");
			assertEquals("PONG", c1.next().getStr("event"));
			int online = WebSocketFactory.getOnlineCount();
			Method check = HeartCheck.class.getDeclaredMethod("check", long.class);
			Field timeout = HeartCheck.class.getDeclaredField("TIMEOUT");
			check.setAccessible(true);
			timeout.setAccessible(true);
			// check is called with a made-up "now" of t + TIMEOUT + 1. At that instant only c3's
			// last ping is more than TIMEOUT old, so c3 alone is dropped and the online count
			// falls by one.
			check.invoke(new HeartCheck(), t + timeout.getLong(null) + 1);
			off = c1.next();
			assertEquals("OFFLINE", off.getStr("event"));
			assertEquals(sid3, off.getFromId());
			assertFalse(ser.getToken(t3.getId()).getState());
			assertEquals(online - 1, WebSocketFactory.getOnlineCount());
			assertNotNull(c3.closed.poll(10, TimeUnit.SECONDS));

			// 无效的 Token 被拒绝
			wsc.connectToServer(bad, ClientEndpointConfig.Builder.create().build(), new URI(ws + "nope"));
			// A token id that matches no row is closed with the VIOLATED_POLICY close code.
			assertEquals(CloseReason.CloseCodes.VIOLATED_POLICY, bad.closed.poll(10, TimeUnit.SECONDS).getCloseCode());
			c1.session.close();
		} finally {
			Db.use("socket").update("delete from socket_tokens where domain = ?", D);
		}
	}

}
