package itez.weixin.api;

/**
 * 微信支付
 */
public class PaymentApi {

	/**
	 * 交易类型：JSAPI 公众号及小程序，NATIVE 扫码，APP 应用，MWEB 手机网页
	 */
	public enum TradeType {
		JSAPI, NATIVE, APP, MWEB
	}

}
