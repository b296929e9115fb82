/*
 * Extends jfinal-weixin's ApiConfig with a ConfigType tag, which setType sets and returns the
 * config for chaining.
 */
package itez.weixin.api;

/**
 * 微信接口参数（jfinal-weixin 的 ApiConfig），附带参数类别
 */
@SuppressWarnings("serial")
public class ApiConfig extends com.jfinal.weixin.sdk.api.ApiConfig {

	private ApiConfigKit.ConfigType type;

	/**
	 * 为 null 的值不设置（jfinal-weixin 在取用未设置的值时报错），如未启用消息加密时的 encodingAesKey
	 */
	public ApiConfig(String token, String appId, String appSecret, boolean encryptMessage, String encodingAesKey) {
		if (token != null)
			setToken(token);
		if (appId != null)
			setAppId(appId);
		if (appSecret != null)
			setAppSecret(appSecret);
		// encryptMessage is a primitive, so it is always set, unlike the nullable strings above.
		setEncryptMessage(encryptMessage);
		if (encodingAesKey != null)
			setEncodingAesKey(encodingAesKey);
	}

	public ApiConfigKit.ConfigType getType() {
		return type;
	}

	public ApiConfig setType(ApiConfigKit.ConfigType type) {
		this.type = type;
		return this;
	}

}
