/*
 * Starts the platform once per test process on a free port and offers GET helpers against it.
 * port() is synchronized and starts the server lazily, so whichever test calls first triggers
 * startup.
 */
package itez;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import itez.kit.server.LocalServerFactory;

/**
 * 测试用：在空闲端口启动平台（每个测试进程一次），并发送 HTTP 请求
 */
public class TestServer {

	private static int port;

	public static synchronized int port() throws IOException {
		if (port == 0) {
			// Binding port 0 yields a free port, and the socket is closed so the server can take
			// it.
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			LocalServerFactory.me.start("src/main/webapp", port, "/", 0);
		}
		return port;
	}

	/** GET，不跟随跳转；返回的连接已读完应答体，应答体放在 body 中 */
	public static HttpURLConnection get(String path, String... headers) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + path).openConnection();
		c.setInstanceFollowRedirects(false);
		// headers are name and value pairs; an odd trailing name is ignored.
		for (int i = 0; i + 1 < headers.length; i += 2) {
			c.setRequestProperty(headers[i], headers[i + 1]);
		}
		// Reading the status sends the request, so status and headers are ready for the caller.
		c.getResponseCode();
		return c;
	}

	public static String body(HttpURLConnection c) throws IOException {
		// Status 400 and above reads the error stream, which can be null; the loop then yields an
		// empty string.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at end of stream, which ends the loop.
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

}
