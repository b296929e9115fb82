package itez.core;

import static org.junit.Assert.*;

import java.net.HttpURLConnection;

import org.junit.Test;

import itez.TestServer;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.session.ESessionBase;
import itez.core.runtime.session.TokenManager;
import itez.plat.main.model.User;

public class EConfigTest {

	@Test
	public void siteIndexBehindLogin() throws Exception {
		HttpURLConnection c = TestServer.get("/www/site");
		assertEquals(302, c.getResponseCode());
		assertTrue(c.getHeaderField("Location").contains("/www/plat/initLogin?from="));

		User user = new User().setId("u-econfig").setDomain("www").setLoginName("econfig").setCaption("econfig");
		user.delete();
		user.save();
		String sid = "econfig-" + System.nanoTime();
		ESessionBase.get(sid).login(user);
		c = TestServer.get("/www/site", "Cookie", "_JWSID_www_=" + TokenManager.me.encodeToken(sid));
		assertEquals(200, c.getResponseCode());
		String body = TestServer.body(c);
		assertTrue(body.contains("站群管理"));
		assertTrue(body.contains("www"));
	}

	@Test
	public void modulesAndTenants() throws Exception {
		assertEquals("/plat", ModuleManager.me.getDefaultModule().getModulePath());
		assertNotNull(ModuleManager.me.getModuleDbProp("site"));
		assertNull(ModuleManager.me.getModuleDbProp("msg"));
		assertTrue(TestServer.body(TestServer.get("/abc/site")).contains("该子域 <b>abc</b> 不存在"));
		assertEquals(404, TestServer.get("/www/nothing").getResponseCode());
	}

}
