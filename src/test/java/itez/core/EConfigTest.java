/*
 * Integration tests run against TestServer. They cover the login redirect and session cookie for
 * the site page, module settings and unknown subdomains, GET parameter decoding and the session
 * token round trip, and where multipart uploads are stored. The last test checks EDomainHandler
 * when the WAF rejects a request whose downstream handler throws.
 */
package itez.core;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Year;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import com.jfinal.handler.Handler;

import itez.TestServer;
import itez.core.runtime.EContext;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.session.ESessionBase;
import itez.core.runtime.session.TokenManager;
import itez.core.waf.IWaf;
import itez.core.waf.IWafInfo;
import itez.core.wrapper.handler.EDomainHandler;
import itez.kit.EProp;
import itez.kit.fileup.EFileFactory;
import itez.plat.main.model.User;

public class EConfigTest {

	@Test
	public void siteIndexBehindLogin() throws Exception {
		// Without a session the site page redirects to the login page with a from parameter.
		HttpURLConnection c = TestServer.get("/www/site");
		assertEquals(302, c.getResponseCode());
		assertTrue(c.getHeaderField("Location").contains("/www/plat/initLogin?from="));

		User user = new User().setId("u-econfig").setDomain("www").setLoginName("econfig").setCaption("econfig");
		// Deleting first lets save succeed when an earlier run left the user behind.
		user.delete();
		user.save();
		// nanoTime makes the session id unique per run.
		String sid = "econfig-" + System.nanoTime();
		ESessionBase.get(sid).login(user);
		// The _JWSID_www_ cookie carries the encoded session id, so the request is treated as the
		// logged-in user.
		c = TestServer.get("/www/site", "Cookie", "_JWSID_www_=" + TokenManager.me.encodeToken(sid));
		assertEquals(200, c.getResponseCode());
		String body = TestServer.body(c);
		assertTrue(body.contains("站群管理"));
		assertTrue(body.contains("www"));
	}

	@Test
	public void modulesAndTenants() throws Exception {
		// The default module is /plat; site has database settings and msg has none.
		assertEquals("/plat", ModuleManager.me.getDefaultModule().getModulePath());
		assertNotNull(ModuleManager.me.getModuleDbProp("site"));
		assertNull(ModuleManager.me.getModuleDbProp("msg"));
		// An unknown subdomain gets a page saying it does not exist; an unknown action gets 404.
		assertTrue(TestServer.body(TestServer.get("/abc/site")).contains("该子域 <b>abc</b> 不存在"));
		assertEquals(404, TestServer.get("/www/nothing").getResponseCode());
	}

	/** 控制器取参：GET 参数中余下的转义再解码一次，加号照原样，同名参数以逗号连接；会话令牌的编解码 */
	@Test
	public void controllerParamsAndTokens() throws Exception {
		// %2520 becomes %20 after the container decodes it and a space after the controller
		// decodes it again; a=1&a=2 is joined as "1,2".
		assertEquals("a b|1,2", TestServer.body(TestServer.get("/www/plat/authProbe/para?name=a%2520b&a=1&a=2")));
		// %2B decodes to a plus that stays a plus; the absent a yields null.
		assertEquals("a+b|null", TestServer.body(TestServer.get("/www/plat/authProbe/para?name=a%2Bb")));
		assertEquals("u1", TokenManager.me.decodeToken(TokenManager.me.encodeToken("u1")));
		// A token that cannot be decoded yields null.
		assertNull(TokenManager.me.decodeToken("garbage"));
	}

	/** J4：multipart 请求经 EPara 读取，文件存入文件库，JFinal 的上传副本在临时目录而不在文件库的公开目录 */
	@Test
	public void multipartUpload() throws Exception {
		// The boundary doubles as the file name base, so both are unique per run.
		String b = "itez" + System.nanoTime(), name = b + ".txt";
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.port() + "/www/plat/authProbe/upload").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		// The body has a text field named caption and a file part named f.
		c.getOutputStream().write(("--" + b + "\r\nContent-Disposition: form-data; name=\"caption\"\r\n\r\nhello\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"f\"; filename=\"" + name + "\"\r\nContent-Type: text/plain\r\n\r\nup-text\r\n--"
				+ b + "--\r\n").getBytes(StandardCharsets.UTF_8));
		// The response is "url|caption".
		String[] r = TestServer.body(c).split("\\|");
		assertTrue(r[0], r[0].startsWith("/upload/www/main/" + Year.now() + "/"));
		assertEquals("hello", r[1]);
		String store = EFileFactory.me.getLocalDiskPath();
		// The stored file is found by stripping the LocalFileUrl prefix and its slash from the URL
		// and joining the rest onto the local disk path.
		assertEquals("up-text", new String(Files.readAllBytes(new File(store + r[0].substring(EProp.LocalFileUrl.length() + 1)).toPath()), StandardCharsets.UTF_8));
		// JFinal's copy of the upload is in the temporary upload folder, and none is in the store
		// root.
		assertTrue(new File(EProp.FileUploadTemp, name).exists());
		assertFalse(new File(store + name).exists());
	}

	/** WAF 的请求后校验拦截时，下游的错误照常抛出，当前线程的请求上下文照常释放 */
	@Test
	public void wafAfterCheck() throws Exception {
		// Starting the server loads the platform before the handler is used directly.
		TestServer.port();
		EDomainHandler h = new EDomainHandler();
		// Reflection is used to set the next handler and the handler's static WAF fields.
		Field next = Handler.class.getDeclaredField("next"), exist = EDomainHandler.class.getDeclaredField("wafExist"),
				loader = EDomainHandler.class.getDeclaredField("wafLoader");
		for (Field f : new Field[] { next, exist, loader })
			f.setAccessible(true);
		next.set(h, new Handler() {
			public void handle(String target, HttpServletRequest req, HttpServletResponse rsp, boolean[] isHandled) {
				throw new IllegalStateException("下游错误");
			}
		});
		Object info = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IWafInfo.class }, (o, m, a) -> null);
		Map<String, Object> attrs = new HashMap<>();
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
				(o, m, a) -> m.getName().equals("getServerName") ? "127.0.0.1"
						: m.getName().equals("setAttribute") ? attrs.put((String) a[0], a[1]) : attrs.get(a == null ? null : a[0]));
		// Fake response: getWriter gives a writer into a discarded buffer; other calls return
		// null.
		HttpServletResponse rsp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletResponse.class },
				(o, m, a) -> m.getName().equals("getWriter") ? new PrintWriter(new StringWriter()) : null);
		// The real loader is saved so it can be restored afterwards.
		Object own = loader.get(null);
		exist.set(null, true);
		// Fake WAF: gather returns the info proxy, before lets the request through and after
		// rejects it.
		loader.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IWaf.class },
				(o, m, a) -> m.getName().equals("gather") ? info : m.getName().equals("before") ? (Object) true : m.getName().equals("after") ? false : null));
		try {
			h.handle("/www/plat/x", req, rsp, new boolean[1]);
			// Getting here would mean the downstream error was swallowed.
			fail();
		} catch (IllegalStateException e) {
			assertEquals("下游错误", e.getMessage());
		} finally {
			// Restores the static WAF state so later tests see the original setup.
			exist.set(null, own != null);
			loader.set(null, own);
		}
		// The thread's request context is released even though the request failed.
		assertNull(EContext.getAttr());
	}

}
