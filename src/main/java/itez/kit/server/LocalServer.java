/*
 * Embeds a Jetty server that serves one web application directory under a context path on a single
 * connector. start builds and starts it at most once and can poll the directory so that changes
 * restart the web app. stop tears it down so start can run again. Both are synchronized on the
 * instance, and getPort works only while a server exists.
 */
package itez.kit.server;

import java.io.File;
import java.util.Collections;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Scanner;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;

import itez.kit.ELog;
import itez.kit.log.ELogBase;

/**
 * 本地 Web 服务（Jetty 9.4，支持 JSR-356 WebSocket），由 web.xml 中的 JFinalFilter 启动平台
 */
public class LocalServer {

	private static final ELogBase log = ELog.log(LocalServer.class);

	private final String webAppDir;
	private final int port;
	private final String context;
	private final int scanIntervalSeconds;
	private Server server;
	private WebAppContext webApp;

	public LocalServer(String webAppDir, int port, String context, int scanIntervalSeconds) {
		this.webAppDir = webAppDir;
		this.port = port;
		this.context = context;
		this.scanIntervalSeconds = scanIntervalSeconds;
	}

	/**
	 * 启动服务，不阻塞调用线程；已启动时不做任何事
	 */
	public synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setPort(port);
			server.addConnector(connector);
			webApp = new WebAppContext(webAppDir, context);
			// Parent-first loading makes the web app use the launcher's classpath copies of shared
			// classes.
			webApp.setParentLoaderPriority(true);
			// A failed web app startup then throws out of server.start and lands in the catch
			// below.
			webApp.setThrowUnavailableOnStartupException(true);
			server.setHandler(webApp);
			// Must run before server.start so the JSR-356 container exists when the context
			// starts.
			WebSocketServerContainerInitializer.configure(webApp, null);
			server.start();
			if (scanIntervalSeconds > 0) {
				scan();
			}
			log.info("服务已启动：http://localhost:{}{}", getPort(), context);
		} catch (Exception e) {
			// Clearing the field lets a later start call try again.
			server = null;
			throw new RuntimeException("服务启动失败：" + e.getMessage(), e);
		}
	}

	/**
	 * 监视 web 目录，文件变化时重启应用
	 */
	private void scan() throws Exception {
		Scanner scanner = new Scanner();
		scanner.setScanInterval(scanIntervalSeconds);
		scanner.setScanDirs(Collections.singletonList(new File(webAppDir)));
		scanner.setRecursive(true);
		// A BulkListener gets all changes from one scan at once, so a burst of edits causes a
		// single restart.
		scanner.addListener((Scanner.BulkListener) files -> {
			webApp.stop();
			webApp.start();
		});
		scanner.start();
	}

	/**
	 * 实际监听的端口（端口为 0 时由系统分配）
	 */
	public int getPort() {
		// Reads the first and only connector. With port 0, the system picks the port and only this
		// call reveals it.
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public synchronized void stop() {
		if (server == null) {
			return;
		}
		try {
			server.stop();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// Runs even when server.stop throws, so start can still run again.
			server = null;
		}
	}

}
