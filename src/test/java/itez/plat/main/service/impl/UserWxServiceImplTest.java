/*
 * Runs wxAppLogin against the StubServer started by WxApi with app id wxa47 and secret s47. The
 * matching secret yields JSON whose openid is derived from the code c47, and a wrong secret throws
 * with the message "invalid appid". A form id saved for a user can then be read back.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;

import itez.core.runtime.service.Ioc;
import itez.plat.main.service.UserWxService;
import itez.stub.StubServer;
import itez.stub.WxApi;

import org.junit.Test;

/** J47：小程序登录（api.weixin.qq.com 为 stubs 中的替身） */
public class UserWxServiceImplTest {

	@Test
	public void wxAppLogin() throws Exception {
		StubServer s = new WxApi("wxa47", "s47").start();
		try {
			UserWxService ser = Ioc.get(UserWxService.class);
			assertEquals("OPENID-c47", JSON.parseObject(ser.wxAppLogin("wxa47", "s47", "c47")).getString("openid"));
			try {
				ser.wxAppLogin("wxa47", "bad", "c47");
				fail();
			} catch (Exception e) {
				assertEquals("invalid appid", e.getMessage());
			}
			ser.setWxaFormId("u47", "f47");
			assertEquals("f47", ser.getWxaFormId("u47"));
		} finally {
			s.stop();
		}
	}

}
