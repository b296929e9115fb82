/*
 * Tests TerminalUtil in two stages. Without a TerminalToken setting, checkIn must refuse. Then a
 * second copy of the classes sets the token and TerminalSupport and starts a LocalServer while a
 * TerminalServer is running, and makes signed and encrypted calls. After that server stops, a
 * password change through the returned Runnable must fail.
 */
package itez.kit.terminal;

import static org.junit.Assert.*;

import com.jfinal.kit.PropKit;

import itez.kit.restful.EMap;
import itez.kit.server.LocalServer;
import itez.stub.StubServer;
import itez.stub.TerminalServer;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.Callable;

import org.junit.Test;

/** J13：终端签到及签名调用（终端管理服务器为 stubs 中的替身） */
public class TerminalUtilTest {

	static final String TOKEN = "tk13";

	@Test
	public void checkInAndSignedCalls() throws Exception {
		// 设置中没有 Token 时拒绝签到
		try {
			TerminalUtil.checkIn();
			fail();
		} catch (RuntimeException e) {
			assertEquals("本地Token未设置！", e.getMessage());
		}
		// 设有 Token 且 TerminalSupport 的程序：设置在程序（EProp）载入前写入，故用另一个类加载器载入并启动
		String[] cp = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[cp.length];
		for (int i = 0; i < cp.length; i++)
			urls[i] = new File(cp[i]).toURI().toURL();
		StubServer s = new TerminalServer(TOKEN).start();
		ClassLoader own = Thread.currentThread().getContextClassLoader();
		try (URLClassLoader cl = new URLClassLoader(urls, ClassLoader.getSystemClassLoader().getParent())) {
			// Code that resolves classes or resources through the context loader now sees the new
			// loader. The outer finally puts the original back.
			Thread.currentThread().setContextClassLoader(cl);
			Runnable chgpass;
			try {
				// The instance is used only through Callable and Runnable, JDK types both loaders
				// share. It cannot be cast to this loader's WithToken.
				chgpass = (Runnable) ((Callable<?>) cl.loadClass(WithToken.class.getName()).getDeclaredConstructor().newInstance()).call();
			} finally {
				// The terminal server is stopped before chgpass runs again, so that later call
				// gets no answer.
				s.stop();
			}
			// 终端服务器没有应答时，修改密码报错
			try {
				chgpass.run();
				fail();
			} catch (RuntimeException e) {
				assertEquals("重置密码未返回有效结果", e.getMessage());
			}
		} finally {
			Thread.currentThread().setContextClassLoader(own);
		}
	}

	/** 程序启动时签到，之后以签到得到的服务器公钥加密、以 Token 签名调用 */
	public static class WithToken implements Callable<Runnable> {
		@Override
		public Runnable call() {
			// The settings go into PropKit's properties before the server starts, so startup
			// already sees the token and the TerminalSupport flag.
			PropKit.use("base.properties").getProperties().setProperty("TerminalToken", TOKEN);
			PropKit.use("base.properties").getProperties().setProperty("TerminalSupport", "true");
			LocalServer server = new LocalServer("src/main/webapp", 0, "/", 0);
			server.start();
			try {
				String[] keys = { "domain", "pass" };
				// genSign adds a signature over the listed keys, and encrypt then rewrites the
				// listed pass field, so pass no longer holds the plain text.
				EMap p = TerminalUtil.encrypt(TerminalUtil.genSign(EMap.by("domain", "d13").set("pass", "pw13"), keys), new String[] { "pass" });
				assertNotEquals("pw13", p.getStr("pass"));
				assertTrue(TerminalUtil.getData("/mgr/api/term/chgpass", p).getState());
				// Overwriting sign makes the same call fail; the path is also given here without
				// its leading slash.
				assertFalse(TerminalUtil.getData("mgr/api/term/chgpass", p.set("sign", "x")).getState());
				EMap q = TerminalUtil.genSign(EMap.by("a", "1"), new String[] { "a" });
				assertTrue(TerminalUtil.valiSign(q, new String[] { "a" }));
				// Changing a signed field after signing makes valiSign return false.
				assertFalse(TerminalUtil.valiSign(q.set("a", "2"), new String[] { "a" }));
				TerminalUtil.chgpass("pw13");
			} finally {
				server.stop();
			}
			return () -> TerminalUtil.chgpass("pw13");
		}
	}

}
