package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.User;

/**
 * 用户微信服务
 * 
 */
public interface UserWxService extends IModelService<User> {
	/**
	 * 获取微信小应用用户会话
	 * 
	 * @param appId
	 * @param secret
	 * @param jsCode
	 * @return
	 * @throws Exception
	 */
	String wxAppLogin(String appId, String secret, String jsCode) throws Exception;

	/**
	 * This is paired with getWxaFormId, which reads by the same userId key.
	 */
	void setWxaFormId(String userId, String formId);

	String getWxaFormId(String userId);

}
