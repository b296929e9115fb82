/*
 * Model service for User records covering WeChat app login, which returns a string, and storing
 * and reading a mini program formId.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.User;

public interface UserWxService extends IModelService<User> {

	//微信用户登录
	String wxAppLogin(String appId, String wxCode, String extra) throws Exception;

	//设置小程序的formId
	void setWxaFormId(String token, String formId);
	//取得小程序的formId
	String getWxaFormId(String customerId);
}
