/*
 * JSR-356 endpoint at /socket/ws using JSON encoder and decoder classes. The container by default
 * creates one instance per connection, so the token field carries that connection's token between
 * callbacks. onOpen resolves the "token" query parameter. An unknown token closes the session and
 * leaves the field null, which makes the close, message and error callbacks do nothing.
 */
package itez.plat.socket.websocket;

import itez.plat.socket.model.Tokens;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletContext;
import javax.websocket.CloseReason;
import javax.websocket.DeploymentException;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerContainer;
import javax.websocket.server.ServerEndpoint;

/**
 * WebSocket 服务端点：连接时以参数 token（socket_tokens 的 id）上线，消息与上下线交由 WebSocketFactory 处理
 */
@ServerEndpoint(value = "/socket/ws", encoders = WebSocketJsonEncode.class, decoders = WebSocketJsonDecode.class)
public class WebSocketServer {

	/**
	 * Per-connection state, set only in onOpen.
	 */
	private Tokens token;

	/** 向 Web 容器（JSR-356）注册本端点，平台启动时调用 */
	public static void register(ServletContext context) {
		// The container is read from the ServletContext attribute named after ServerContainer, as
		// JSR-356 specifies.
		ServerContainer container = (ServerContainer) context.getAttribute(ServerContainer.class.getName());
		try {
			container.addEndpoint(WebSocketServer.class);
		} catch (DeploymentException e) {
			throw new RuntimeException("WebSocket 端点注册失败：" + e.getMessage(), e);
		}
	}

	@OnOpen
	public void onOpen(Session session) throws IOException {
		List<String> ids = session.getRequestParameterMap().get("token");
		// Only the first "token" value is used; a missing parameter passes null.
		token = WebSocketFactory.getToken(ids == null ? null : ids.get(0));
		if (token == null) {
			// The connection is closed with VIOLATED_POLICY and never registered as online.
			session.close(new CloseReason(CloseReason.CloseCodes.VIOLATED_POLICY, "无效的 Token"));
			return;
		}
		WebSocketFactory.online(session, token);
	}

	@OnClose
	public void onClose(Session session) {
		// Skips connections rejected in onOpen.
		if (token != null) {
			WebSocketFactory.offline(session, token);
		}
	}

	@OnMessage
	public void onMessage(Session session, String message) {
		if (token != null) {
			WebSocketFactory.onMessage(session, token, message);
		}
	}

	@OnError
	public void onError(Session session, Throwable error) {
		if (token != null) {
			WebSocketFactory.onError(session, token, error);
		}
	}

}
