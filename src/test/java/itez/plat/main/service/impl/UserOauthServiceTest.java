/*
 * Saves two third-party bindings for one user under different source codes, then checks each
 * UserOauthService lookup against them. Every lookup that takes a source is scoped by it, so an
 * openid saved under REG is not found under MGR. getByUserId without a source returns both
 * bindings.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.UserOauth;
import itez.plat.main.service.UserOauthService;
import itez.tp.ApiCommon.USR_SOURCE;

import org.junit.Test;

/** J47：第三方账号与用户的绑定 */
public class UserOauthServiceTest {

	/** 按平台类型加 openid、unionid、userId 查绑定；其它平台类型或空 openid 查不到 */
	@Test
	public void bindings() {
		Env.start(Env.D8, "base_user_oauth");
		UserOauthService ser = Ioc.get(UserOauthService.class);
		ser.save(new UserOauth().setSourceCode("REG").setUserId("u1").setOpenid("o1").setUnionid("n1").setOrigId("g1"));
		ser.save(new UserOauth().setSourceCode("MGR").setUserId("u1").setOpenid("o2").setOrigCode("c2"));
		assertEquals("u1", ser.getBindUid(USR_SOURCE.REG, "o1"));
		assertNull(ser.getBindUid(USR_SOURCE.MGR, "o1"));
		// An empty openid yields null rather than matching any stored binding.
		assertNull(ser.getBindUid(USR_SOURCE.REG, ""));
		assertEquals("o1", ser.getByUnionid(USR_SOURCE.REG, "n1").getOpenid());
		assertEquals("o1", ser.getByOrigId(USR_SOURCE.REG, "g1").getOpenid());
		assertEquals("o2", ser.getByOrigCode(USR_SOURCE.MGR, "c2").getOpenid());
		assertEquals("o2", ser.getByUserId(USR_SOURCE.MGR, "u1").getOpenid());
		assertEquals(2, ser.getByUserId("u1").size());
	}

}
