/*
 * For each request it loads the mini program's CompWx settings and builds an ApiConfig of type
 * WXA. That config is bound to the current thread for the action and removed afterwards.
 */
package itez.plat.wrapper.interceptor;

import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;

import itez.core.runtime.service.Ioc;
import itez.kit.exception.ErrException;
import itez.plat.main.model.CompWx;
import itez.plat.main.service.CompWxService;
import itez.weixin.api.ApiConfig;
import itez.weixin.api.ApiConfigKit;

/**
 * 微信小程序端的拦截器：请求期间绑定小程序（WXA）的接口参数
 */
public class WxaInterceptor implements Interceptor {

	@Override
	public void intercept(Invocation inv) {
		ApiConfigKit.ConfigType type = ApiConfigKit.ConfigType.WXA;
		// The type name "WXA" serves as the lookup key.
		CompWx wx = Ioc.get(CompWxService.class).getByDomain(type.name());
		if (wx == null) {
			throw new ErrException("未配置小程序的接口参数！");
		}
		ApiConfig ac = new ApiConfig(wx.getToken(), wx.getAppId(), wx.getAppSecret(),
				Integer.valueOf(1).equals(wx.getEncryptMessage()), wx.getEncodingAesKey()).setType(type);
		try {
			ApiConfigKit.setApiConfig(ac);
			inv.invoke();
		} finally {
			// finally clears the thread-bound config even when the action throws, so a reused
			// thread does not carry it into another request.
			ApiConfigKit.removeApiConfig();
		}
	}

}
