/*
 * Immutable pair of a third-party API and the current tenant's settings for it.
 */
package itez.tp;

/**
 * 第三方接口列表项：接口及当前租户的使用信息
 */
public class Loader {

	private final ApiCommon.TP tp;
	private final ApiConf api;

	public Loader(ApiCommon.TP tp, ApiConf api) {
		this.tp = tp;
		this.api = api;
	}

	public ApiCommon.TP getTp() {
		return tp;
	}

	public ApiConf getApi() {
		return api;
	}

}
