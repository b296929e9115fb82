/*
 * Stand-in for the WeChat API https://api.weixin.qq.com (sign-in, plain): /cgi-bin/token hands out an access token
 * (a new one on each request) and /sns/jscode2session a mini-program session for the appid and secret it is given;
 * other credentials get WeChat's errcode 40013.
 */
package itez.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WxApi extends StubServer {

	private final String appId;
	private final String secret;
	private final AtomicInteger tokens = new AtomicInteger();

	public WxApi(String appId, String secret) {
		super("api.weixin.qq.com");
		this.appId = appId;
		this.secret = secret;
	}

	@Override
	protected String answer(String path, Map<String, String> paras, String body) {
		JSONObject rsp = new JSONObject();
		if (!appId.equals(paras.get("appid")) || !secret.equals(paras.get("secret"))) {
			rsp.fluentPut("errcode", 40013).fluentPut("errmsg", "invalid appid");
		} else if (path.equals("/cgi-bin/token")) {
			rsp.fluentPut("access_token", "TOKEN-" + tokens.incrementAndGet()).fluentPut("expires_in", 7200);
		} else if (path.equals("/sns/jscode2session")) {
			String code = paras.get("js_code");
			rsp.fluentPut("openid", "OPENID-" + code).fluentPut("session_key", "KEY-" + code);
		} else {
			rsp.fluentPut("errcode", 40001).fluentPut("errmsg", "invalid request");
		}
		return rsp.toJSONString();
	}

}
