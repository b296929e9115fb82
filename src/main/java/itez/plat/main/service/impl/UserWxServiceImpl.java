/*
 * Talks to WeChat for mini-program users. wxAppLogin exchanges a login code for session data over
 * HTTP. The formId pair stores and reads one value per user in the shared cache region WXA_FORMID.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.kit.EHttp;
import itez.kit.cache.ECacheFactory;
import itez.kit.restful.EMap;
import itez.plat.main.model.User;
import itez.plat.main.service.UserWxService;
import itez.tp.impl.weixin.ApiResult;

/**
 * 用户微信服务（小程序）
 */
@Define @Singleton
public class UserWxServiceImpl extends EModelService<User> implements UserWxService {

	/**
	 * grant_type is fixed in the URL, while appid, secret and js_code are supplied as parameters
	 * on each call.
	 */
	private static final String SESSION_URL = "https://api.weixin.qq.com/sns/jscode2session?grant_type=authorization_code";
	/**
	 * The cache region name; its keys are user ids.
	 */
	private static final String FORMID_CACHE = "WXA_FORMID";

	/**
	 * 以小程序的登录凭证换取会话，返回会话的 JSON（openid、session_key，及已绑定开放平台时的 unionid）；微信返回错误时抛出其 errmsg
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String wxAppLogin(String appId, String secret, String jsCode) throws Exception {
		String json = EHttp.me.get(SESSION_URL, EMap.by("appid", appId).set("secret", secret).set("js_code", jsCode));
		ApiResult ret = new ApiResult(json);
		// The raw JSON is returned only on success, so callers must parse it themselves.
		if (!ret.isSucceed()) {
			throw new Exception(ret.getStr("errmsg"));
		}
		return json;
	}

	/**
	 * 小程序的 formId 按用户保存在缓存中，新值覆盖旧值
	 */
	@Override
	public void setWxaFormId(String userId, String formId) {
		ECacheFactory.me.getCache().put(FORMID_CACHE, userId, formId);
	}

	@Override
	public String getWxaFormId(String userId) {
		// Reads back the latest value that setWxaFormId stored under this user id.
		return ECacheFactory.me.getCache().get(FORMID_CACHE, userId);
	}

}
