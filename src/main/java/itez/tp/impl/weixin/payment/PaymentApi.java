package itez.tp.impl.weixin.payment;

import java.util.Map;

/**
 * 微信支付接口
 */
public class PaymentApi {

	/**
	 * 交易类型：JSAPI 公众号及小程序，NATIVE 扫码，APP 应用，MWEB 手机网页
	 */
	public enum TradeType {
		JSAPI, NATIVE, APP, MWEB
	}

	/**
	 * 统一下单（https://api.mch.weixin.qq.com/pay/unifiedorder），参数须已签名，返回应答的 XML
	 */
	public static String pushOrder(Map<String, String> params) {
		return com.jfinal.weixin.sdk.api.PaymentApi.pushOrder(params);
	}

}
