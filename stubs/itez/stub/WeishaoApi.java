/*
 * Stand-in for the Weishao profile API https://api.weishao.com.cn/profile (sign-in, plain): answers a user profile for
 * the access token it is given, errcode 40001 for any other token.
 */
package itez.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class WeishaoApi extends StubServer {

	private final String accessToken;

	public WeishaoApi(String accessToken) {
		super("api.weishao.com.cn");
		this.accessToken = accessToken;
	}

	@Override
	protected String answer(String path, Map<String, String> paras, String body) {
		JSONObject rsp = new JSONObject();
		if (path.equals("/profile") && accessToken.equals(paras.get("access_token"))) {
			return rsp.fluentPut("id", "U1").fluentPut("name", "测试用户").toJSONString();
		}
		return rsp.fluentPut("errcode", 40001).fluentPut("errmsg", "invalid access_token").toJSONString();
	}

}
