/*
 * Wraps each intercepted call with WeChat API settings loaded from the CompWx record found under
 * the OP config type name. The settings are registered with ApiConfigKit before the call runs and
 * removed when it ends. If no record exists, the call is rejected before it runs.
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
 * 微信相关消息处理的拦截器
 *
 */
public class WxaMsgInterceptor implements Interceptor {

	@Override
	public void intercept(Invocation inv) {
		// 微信端接口参数设置
		ApiConfigKit.ConfigType type = ApiConfigKit.ConfigType.OP;
		CompWxService wxs = Ioc.get(CompWxService.class);
		// The lookup key is the config type name, always OP here, not anything taken from the
		// request.
		CompWx wx = wxs.getByDomain(type.name());
		if (wx == null) {
			throw new ErrException("未配置该AppId对应的微信端接口参数！");
		}
		// Message encryption is switched on only when encryptMessage equals 1.
		ApiConfig ac = new ApiConfig(wx.getToken(), wx.getAppId(), wx.getAppSecret(),
				wx.getEncryptMessage() == 1, wx.getEncodingAesKey()).setType(type);
		try {
			ApiConfigKit.setApiConfig(ac); // 保存到ApiConfig相关缓存中
			inv.invoke(); // 执行方法
		} finally {
			// This runs in finally, so the settings are removed even when the action throws.
			ApiConfigKit.removeApiConfig();
		}
	}

}
