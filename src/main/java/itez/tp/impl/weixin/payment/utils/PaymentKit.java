/*
 * Static pass-throughs to jfinal-weixin's PaymentKit for signing, notification verification and
 * XML conversion, so callers depend only on this package.
 */
package itez.tp.impl.weixin.payment.utils;

import java.util.Map;

/**
 * 微信支付工具：MD5 签名、验签及 XML 转换（空值不参与签名、不写入 XML）
 */
public class PaymentKit {

	/**
	 * 签名（大写的 MD5），params 中原有的 sign 会被移除
	 */
	public static String createSign(Map<String, String> params, String apiKey) {
		return com.jfinal.weixin.sdk.kit.PaymentKit.createSign(params, apiKey);
	}

	/**
	 * 校验通知的签名
	 */
	public static boolean verifyNotify(Map<String, String> params, String apiKey) {
		return com.jfinal.weixin.sdk.kit.PaymentKit.verifyNotify(params, apiKey);
	}

	public static String toXml(Map<String, String> params) {
		return com.jfinal.weixin.sdk.kit.PaymentKit.toXml(params);
	}

	/**
	 * Inverse of toXml, used to read a response or notification body into a map.
	 */
	public static Map<String, String> xmlToMap(String xml) {
		return com.jfinal.weixin.sdk.kit.PaymentKit.xmlToMap(xml);
	}

}
