/*
 * Parses an access_token response. It keeps the token only when the result reports success and
 * records an expiry time 5 seconds before the real one.
 */
package itez.tp.impl.weixin.mp;

import itez.kit.EStr;
import itez.tp.impl.weixin.ApiResult;

/**
 * 公众号 access_token：{"access_token":"ACCESS_TOKEN","expires_in":7200}，出错时为 {"errcode":40013,"errmsg":"invalid appid"}
 */
public class AccessToken {

	private final String accessToken;
	/** 过期时刻（毫秒），提前 5 秒视为过期 */
	private final Long expiredTime;

	/**
	 * 返回内容为空或不是 JSON 时抛出异常（由调用方重试）
	 */
	public AccessToken(String json) {
		ApiResult ret = new ApiResult(json);
		Integer expiresIn = ret.getInt("expires_in");
		this.accessToken = ret.isSucceed() ? ret.getStr("access_token") : null;
		// expires_in 7200 received at time t gives t + 7195000 ms; a missing expires_in leaves
		// expiry null, so the token is never available.
		this.expiredTime = expiresIn == null ? null : System.currentTimeMillis() + (expiresIn - 5) * 1000L;
	}

	/**
	 * 有令牌且未过期
	 */
	public boolean isAvailable() {
		// Needs a non-empty token and a known expiry that is still in the future.
		return EStr.notEmpty(accessToken) && expiredTime != null && expiredTime > System.currentTimeMillis();
	}

	public String getAccessToken() {
		return accessToken;
	}

}
