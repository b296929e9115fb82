/*
 * Starts WeishaoApi on a StubServer that accepts token tok75, then checks that UserInfoApi returns
 * the profile name for it and error code 40001 for any other token.
 */
package itez.tp.impl.weishao;

import static org.junit.Assert.*;

import itez.stub.StubServer;
import itez.stub.WeishaoApi;

import org.junit.Test;

/** J75：微哨用户信息（api.weishao.com.cn 为 stubs 中的替身） */
public class UserInfoApiTest {

	@Test
	public void profile() throws Exception {
		StubServer s = new WeishaoApi("tok75").start();
		try {
			ApiResult r = UserInfoApi.getUserInfo("tok75");
			assertTrue(r.isSucceed());
			assertEquals("测试用户", r.getStr("name"));
			ApiResult bad = UserInfoApi.getUserInfo("bad");
			assertFalse(bad.isSucceed());
			// The error code comes back as an Integer, so it is compared boxed.
			assertEquals(Integer.valueOf(40001), bad.getErrorCode());
		} finally {
			s.stop();
		}
	}

}
