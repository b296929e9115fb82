/*
 * Tests tenant resolution, login and permission checks against the running platform through
 * TestServer. login recreates a user of a given level, logs a new session in and returns a cookie
 * carrying the encoded session token. The first test covers anonymous, JSON, level 0 and level 2
 * requests to a probe URL. The second covers a disabled subdomain and a bound top domain, deleting
 * its rows in finally.
 */
package itez.core.wrapper.interceptor;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;

import com.jfinal.plugin.activerecord.Db;

import itez.TestServer;
import itez.core.runtime.session.ESessionBase;
import itez.core.runtime.session.TokenManager;
import itez.plat.main.model.User;

/**
 * 租户解析与登录、权限验证（经运行中的平台）
 */
public class AuthInterceptorTest {

	private static String login(int level) {
		// Deleting before saving lets each call start from the same user row.
		User user = new User().setId("u-auth" + level).setDomain("www").setLoginName("auth" + level).setCaption("auth").setLevel(level);
		user.delete();
		user.save();
		// nanoTime makes each session id unique, even for repeated calls with the same level.
		String sid = "auth-" + level + "-" + System.nanoTime();
		ESessionBase.get(sid).login(user);
		// The cookie name includes the tenant "www".
		return "_JWSID_www_=" + TokenManager.me.encodeToken(sid);
	}

	@Test
	public void loginAndPermissionGate() throws Exception {
		String url = "/www/plat/authProbe";
		HttpURLConnection c = TestServer.get(url);
		assertEquals(302, c.getResponseCode());
		// The redirect carries the full original URL, URL-encoded as UTF-8, in the "from"
		// parameter.
		assertTrue(c.getHeaderField("Location").endsWith("/www/plat/initLogin?from=" + java.net.URLEncoder.encode("http://127.0.0.1:" + TestServer.port() + url, "UTF-8")));
		// A JSON request gets a JSON error body instead of a redirect.
		String json = TestServer.body(TestServer.get(url, "Content-Type", "application/json"));
		assertTrue(json, json.contains("\"state\":false") && json.contains("请先登录！"));

		// A level 0 user is logged in but refused, and the message names the missing permission
		// probe.view.
		assertTrue(TestServer.body(TestServer.get(url, "Cookie", login(0))).contains("所需的角色或权限：probe.view"));
		assertEquals("served", TestServer.body(TestServer.get(url, "Cookie", login(2))));
	}

	@Test
	public void disabledAndBoundTenants() throws Exception {
		int port = TestServer.port();
		Db.update("delete from base_comp where id = 'offd'");
		// disableDomain = 1 marks the subdomain offd as stopped.
		Db.update("insert into base_comp (id, domain, caption, used, disableDomain) values ('offd', 'offd', 'off', 1, 1)");
		assertTrue(TestServer.body(TestServer.get("/offd/site")).contains("该子域 <b>offd</b> 已停止使用"));

		Db.use("site").update("delete from site_domain where topDomain = 'bound.example'");
		Db.use("site").update("insert into site_domain (id, topDomain, sysDomain) values ('bd1', 'bound.example', 'offd')");
		// A raw socket is used because HttpURLConnection does not let the Host header be set by
		// default.
		try (Socket s = new Socket("127.0.0.1", port)) {
			OutputStream out = s.getOutputStream();
			out.write("GET /site HTTP/1.0\r\nHost: bound.example\r\n\r\n".getBytes(StandardCharsets.UTF_8));
			InputStream in = s.getInputStream();
			String head = new Scanner(in, "UTF-8").useDelimiter("\r\n\r\n").next();
			// 绑定的域名不做停用检查，直接进入登录验证
			assertTrue(head, head.startsWith("HTTP/1.1 302") && head.contains("bound.example"));
		} finally {
			// Both inserted rows are removed even if an assertion fails.
			Db.use("site").update("delete from site_domain where id = 'bd1'");
			Db.update("delete from base_comp where id = 'offd'");
		}
	}

}
