/*
 * Stand-in for the WeChat Pay API https://api.mch.weixin.qq.com/pay/unifiedorder (billing, plain): checks the MD5 sign
 * with the merchant API key it is given and answers with a prepay id (and a code_url for NATIVE orders); it never
 * marks anything paid.
 */
package itez.stub;

import com.jfinal.weixin.sdk.kit.PaymentKit;

import java.util.LinkedHashMap;
import java.util.Map;

public class WxPayApi extends StubServer {

	private final String apiKey;

	public WxPayApi(String apiKey) {
		super("api.mch.weixin.qq.com");
		this.apiKey = apiKey;
	}

	@Override
	protected String answer(String path, Map<String, String> paras, String body) {
		Map<String, String> req = PaymentKit.xmlToMap(body);
		Map<String, String> rsp = new LinkedHashMap<>();
		if (!path.equals("/pay/unifiedorder") || !PaymentKit.verifyNotify(req, apiKey)) {
			rsp.put("return_code", "FAIL");
			rsp.put("return_msg", "签名错误");
			return PaymentKit.toXml(rsp);
		}
		String orderId = req.get("out_trade_no");
		rsp.put("return_code", "SUCCESS");
		rsp.put("return_msg", "OK");
		rsp.put("appid", req.get("appid"));
		rsp.put("mch_id", req.get("mch_id"));
		rsp.put("nonce_str", req.get("nonce_str"));
		rsp.put("result_code", "SUCCESS");
		rsp.put("trade_type", req.get("trade_type"));
		rsp.put("prepay_id", "wx" + orderId);
		if ("NATIVE".equals(req.get("trade_type"))) {
			rsp.put("code_url", "weixin://wxpay/bizpayurl?pr=" + orderId);
		}
		rsp.put("sign", PaymentKit.createSign(rsp, apiKey));
		return PaymentKit.toXml(rsp);
	}

}
