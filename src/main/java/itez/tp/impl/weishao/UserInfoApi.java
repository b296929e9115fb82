/*
 * Fetches a weishao user profile by GET, with the access token in the query string.
 */
package itez.tp.impl.weishao;

import itez.kit.EHttp;

public class UserInfoApi {

    private static String getUserInfo = "https://api.weishao.com.cn/profile?access_token=%s";

    public static ApiResult getUserInfo(String accessToken) {
        String url = String.format(getUserInfo, accessToken);
        String json = EHttp.me.get(url);
        return new ApiResult(json);
    }
}
