/*
 * Stand-in for the Alipay open gateway https://openapi.alipay.com/gateway.do (billing, plain): answers
 * alipay.trade.precreate with a QR code for the order and never marks anything paid. Like the gateway it signs the
 * reply (RSA2) with the Alipay private key it is given, so the SDK's check with ALIPAY_PUBLIC_KEY passes.
 */
package itez.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.internal.util.AlipaySignature;

import java.util.Map;

public class AlipayGateway extends StubServer {

	private final String alipayPrivateKey;

	public AlipayGateway(String alipayPrivateKey) {
		super("openapi.alipay.com");
		this.alipayPrivateKey = alipayPrivateKey;
	}

	@Override
	protected String answer(String path, Map<String, String> paras, String body) throws Exception {
		JSONObject rsp = new JSONObject(true);
		if ("alipay.trade.precreate".equals(paras.get("method"))) {
			String orderId = JSON.parseObject(paras.get("biz_content")).getString("out_trade_no");
			rsp.fluentPut("code", "10000").fluentPut("msg", "Success").fluentPut("out_trade_no", orderId)
					.fluentPut("qr_code", "https://qr.alipay.com/stub" + orderId);
		} else {
			rsp.fluentPut("code", "40004").fluentPut("msg", "Business Failed").fluentPut("sub_msg", "unsupported method");
		}
		String content = rsp.toJSONString();
		String name = String.valueOf(paras.get("method")).replace('.', '_') + "_response";
		return "{\"" + name + "\":" + content + ",\"sign\":\"" + AlipaySignature.rsa256Sign(content, alipayPrivateKey, "UTF-8") + "\"}";
	}

}
