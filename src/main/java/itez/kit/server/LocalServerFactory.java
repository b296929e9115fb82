/*
 * Holds one shared LocalServer and starts it. The server is created on the first start call,
 * either from the defaults (src/main/webapp, port 80, context "/", scan interval 0) or from the
 * caller's arguments, or it is supplied beforehand through setServer. Every later start reuses
 * that same instance.
 */
package itez.kit.server;

import com.jfinal.kit.PathKit;

public class LocalServerFactory {

	public static final LocalServerFactory me = new LocalServerFactory();

	private LocalServer server = null;

	private final static String DEFAULT_WEB_APP_DIR = "src/main/webapp";
	private final static int DEFAULT_PORT = 80;
	private final static int DEFAULT_SCANINTERVALSECONDS = 0;

	private LocalServerFactory() {
	}

	/**
	 * 接管一个现有的server対象
	 * 
	 * @param server
	 */
	public void setServer(LocalServer server) {
		this.server = server;
	}

	/**
	 * jfinal server 使用默认设置启动, 可采用下面的 start(webAppDir, port, context, scanIntervalSeconds) 指定参数启动
	 */
	public void start() {
		// The server is built only when none exists yet. Once one has been set or created, the
		// default settings are never applied.
		if (server == null) {
			server = new LocalServer(DEFAULT_WEB_APP_DIR, DEFAULT_PORT, "/", DEFAULT_SCANINTERVALSECONDS);
		}
		server.start();
	}

	public void start(String webAppDir, int port, String context, int scanIntervalSeconds) {
		// If a server already exists, the arguments are ignored and the existing server is started
		// again.
		if (server == null) {
			server = new LocalServer(webAppDir, port, context, scanIntervalSeconds);
		}
		server.start();
	}

	/**
	 * Finds the web app folder name as the third-from-last segment of the root class path. For
	 * example, "/opt/app/site/WEB-INF/classes/" splits on "/" into [..., "site", "WEB-INF",
	 * "classes"], because String.split drops trailing empty strings, so this returns "site".
	 * Windows-style paths split on backslashes instead. A path without WEB-INF throws.
	 */
	private static String detectWebAppDir() {
		String rootPath = PathKit.getRootClassPath();
		String[] parts = null;
		if (rootPath.indexOf("\\WEB-INF\\") != -1) {
			parts = rootPath.split("\\\\");
		} else if (rootPath.indexOf("/WEB-INF/") != -1) {
			parts = rootPath.split("/");
		} else {
			throw new RuntimeException("WEB-INF directory not found.");
		}
		return parts[parts.length - 3];
	}

}
