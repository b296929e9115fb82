/*
 * Supplies the WeChat official-account access token for the WXMP config. A token stored through
 * Common is reused while it is available; otherwise a new one is fetched and stored. The check
 * runs once without a lock, then again inside the synchronized refresh, so concurrent callers
 * reuse a token another thread just stored.
 */
package itez.tp.impl.weixin.mp;

import itez.core.util.RetryUtils;
import itez.kit.EHttp;
import itez.kit.restful.EMap;
import itez.tp.ApiCommon;
import itez.tp.ApiConf;

import java.util.concurrent.Callable;

/**
 * http 请求方式: get
 * https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=APPID&secret=APPSECRET
 */
public class AccessTokenApi {

    private static final String url = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential";

    public static AccessToken getAccessToken() {
        ApiConf api = ApiCommon.getApi(ApiCommon.TP.WXMP);
        String appId = api.getVal("appId");
        String appSecret = api.getVal("appSecret");

        AccessToken token = getAvailableAccessToken(appId);
        if (token != null) {
            return token;
        }
        return refreshAccessTokenIfNecessary(appId, appSecret);
    }

    private static AccessToken getAvailableAccessToken(String appId) {
        AccessToken token = Common.getToken(appId);
        if (token != null && token.isAvailable()) {
            return token;
        }
        return null;
    }

    public static String getAccessTokenStr() {
        // If the refresh returns null, this dereference throws NullPointerException.
        return getAccessToken().getAccessToken();
    }

    /**
     * 线程安全的获取 token
     */
    private synchronized static AccessToken refreshAccessTokenIfNecessary(String appId, String appSecret) {
        // Rechecks under the class lock, so threads that all missed the first check make only one
        // request.
        AccessToken token = getAvailableAccessToken(appId);
        if (token != null) {
            return token;
        }

        return refreshAccessToken(appId, appSecret);
    }

    /**
     * This method is public and unsynchronized, so a direct call always fetches, skipping both the
     * availability check and the lock.
     */
    public static AccessToken refreshAccessToken(String appId, String appSecret) {
        EMap paras = EMap.by("appid", appId).set("secret", appSecret);
        AccessToken token = RetryUtils.retryOnException(3, new Callable<AccessToken>() {
            @Override
            public AccessToken call() throws Exception {
                String json = EHttp.me.get(url, paras);
                return new AccessToken(json);
            }
        });
        // Only a non-null token is stored, so a failed fetch leaves the stored token untouched and
        // passes null back to the caller.
        if (null != token) {
            Common.setToken(appId, token);
        }
        return token;
    }
}
