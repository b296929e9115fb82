/*
 * Inserts an enabled WXMP row in base_tp_api, starts WxApi on a StubServer for wx74/s74, and
 * checks how AccessTokenApi obtains and keeps the access token. The row is deleted and the server
 * stopped in finally.
 */
package itez.tp.impl.weixin.mp;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.modules.ModuleManager;
import itez.stub.StubServer;
import itez.stub.WxApi;

import org.junit.Test;

/** J74：公众号 access_token，参数取平台默认的 WXMP 设置（api.weixin.qq.com 为 stubs 中的替身） */
public class AccessTokenApiTest {

	@Test
	public void tokenIsCached() throws Exception {
		ModuleManager.me.startDataBase();
		Db.use("main").update("delete from base_tp_api where code = 'WXMP'");
		Db.use("main").update("insert into base_tp_api (id, code, data, enable) values ('t74', 'WXMP', ?, 1)", "{\"appId\":\"wx74\",\"appSecret\":\"s74\"}");
		StubServer s = new WxApi("wx74", "s74").start();
		try {
			assertEquals("TOKEN-1", AccessTokenApi.getAccessTokenStr());
			// The second call still gets TOKEN-1, so the token is kept and not fetched again.
			assertEquals("TOKEN-1", AccessTokenApi.getAccessTokenStr());
			// An explicit refresh asks again and gets the next token, TOKEN-2.
			assertEquals("TOKEN-2", AccessTokenApi.refreshAccessToken("wx74", "s74").getAccessToken());
			// 微信返回错误码时无可用令牌
			assertFalse(AccessTokenApi.refreshAccessToken("wx74", "bad").isAvailable());
		} finally {
			s.stop();
			Db.use("main").update("delete from base_tp_api where id = 't74'");
		}
	}

}
