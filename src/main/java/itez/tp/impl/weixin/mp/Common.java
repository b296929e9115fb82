/*
 * Process-wide cache of access tokens keyed by appId. The ConcurrentHashMap lets concurrent
 * requests read and replace entries, and an unknown appId returns null.
 */
package itez.tp.impl.weixin.mp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 公众号公共数据：按 appId 缓存的 access_token
 */
public class Common {

	private static final Map<String, AccessToken> TOKENS = new ConcurrentHashMap<>();

	public static AccessToken getToken(String appId) {
		return TOKENS.get(appId);
	}

	public static void setToken(String appId, AccessToken token) {
		// put replaces any earlier token for the same appId.
		TOKENS.put(appId, token);
	}

}
