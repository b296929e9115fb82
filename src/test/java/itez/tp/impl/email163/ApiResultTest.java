/*
 * Checks how ApiResult reads a response: a code of 0 means success, data stays raw JSON text, and
 * message carries the error. An empty body throws instead of producing a result.
 */
package itez.tp.impl.email163;

import static org.junit.Assert.*;

import org.junit.Test;

/** J77：163 企业邮箱接口的返回结果 */
public class ApiResultTest {

	@Test
	public void parse() {
		ApiResult ok = new ApiResult("{\"code\":0,\"data\":{\"a\":1}}");
		assertTrue(ok.isSucceed());
		assertEquals("{\"a\":1}", ok.getData());
		ApiResult err = new ApiResult("{\"code\":602,\"message\":\"无权限\"}");
		assertFalse(err.isSucceed());
		assertEquals("无权限", err.getMessage());
		// 请求失败时（空内容）不当作结果
		try {
			new ApiResult("");
			fail();
		} catch (RuntimeException e) {
			assertEquals("接口未返回有效结果", e.getMessage());
		}
	}

}
