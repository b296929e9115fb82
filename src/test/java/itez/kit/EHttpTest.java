/*
 * Tests the HTTP kit against a local HttpServer. The server echoes the method, User-Agent, query
 * string and body joined by "|", and answers 404 for /missing. Text requests are checked against
 * the echo, and byte requests are decoded as UTF-8; on an error status, text calls return "" and
 * byte calls return null.
 */
package itez.kit;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class EHttpTest {

	private static HttpServer server;
	private static String root;

	@BeforeClass
	public static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// echoes method, User-Agent and body; /missing answers 404
		server.createContext("/", ex -> {
			byte[] in = new byte[8192];
			// read returns -1 for an empty body, so max keeps n at 0. A single read takes at most
			// 8192 bytes.
			int n = Math.max(0, ex.getRequestBody().read(in));
			// A request without a query string echoes "null" in that slot.
			String text = ex.getRequestMethod() + "|" + ex.getRequestHeaders().getFirst("User-Agent") + "|" + ex.getRequestURI().getQuery() + "|" + new String(in, 0, n, StandardCharsets.UTF_8);
			byte[] out = text.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		root = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/** J3: GET with query params, JSON and form POST, byte download; the kit's User-Agent is sent */
	@Test
	public void requests() {
		assertEquals("GET|JWinner EHttp Kit|a=1|", EHttp.me.get(root + "/x", java.util.Collections.singletonMap("a", "1")));
		// The JSON body arrives unchanged, including the UTF-8 character.
		assertEquals("POST|JWinner EHttp Kit|null|{\"k\":\"中\"}", EHttp.me.postJson(root + "/j", "{\"k\":\"中\"}"));
		// The form value is sent UTF-8 percent-encoded.
		assertEquals("POST|JWinner EHttp Kit|null|a=%E4%B8%AD", EHttp.me.postForm(root + "/f", java.util.Collections.singletonMap("a", "中")));
		assertEquals("GET|JWinner EHttp Kit|null|", new String(EHttp.me.getByte(root + "/b"), StandardCharsets.UTF_8));
	}

	/** an error status gives "" for text and null for bytes */
	@Test
	public void errors() {
		// A 404 gives "" from get and null from getByte.
		assertEquals("", EHttp.me.get(root + "/missing"));
		assertNull(EHttp.me.getByte(root + "/missing"));
	}
}
