package itez.weixin.api;

/**
 * 当前请求（线程）的微信接口参数，存于 jfinal-weixin 的 ApiConfigKit，其接口及 ApiConfigKit.getApiConfig() 由此取得
 */
public class ApiConfigKit {

	/**
	 * 参数类别（base_comp_wx.configType）：OP 公众号，WXA 小程序
	 */
	public enum ConfigType {
		OP, WXA
	}

	public static void setApiConfig(ApiConfig config) {
		com.jfinal.weixin.sdk.api.ApiConfigKit.setThreadLocalApiConfig(config);
	}

	public static void removeApiConfig() {
		com.jfinal.weixin.sdk.api.ApiConfigKit.removeThreadLocalApiConfig();
	}

}
