/*
 * Stand-in for the CCB aggregate payment gateway https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain (billing, plain): step 1
 * (form POST) checks the MD5 MAC, built with the last 30 characters of the merchant key PUB it is given, and answers
 * with PAYURL; step 2 (GET on PAYURL) answers with the URL-encoded QRURL. It never marks anything paid.
 */
package itez.stub;

import com.alibaba.fastjson.JSONObject;
import com.jfinal.kit.HashKit;

import java.net.URLEncoder;
import java.util.Map;

public class CcbGateway extends StubServer {

	private static final String[] MAC_KEYS = { "MERCHANTID", "POSID", "BRANCHID", "ORDERID", "PAYMENT", "CURCODE", "TXCODE", "REMARK1",
			"REMARK2", "RETURNTYPE", "TIMEOUT" };

	private final String pub;

	public CcbGateway(String pub) {
		super("ibsbjstar.ccb.com.cn");
		this.pub = pub;
	}

	@Override
	protected String answer(String path, Map<String, String> paras, String body) throws Exception {
		JSONObject rsp = new JSONObject();
		String orderId = paras.get("ORDERID");
		if ("2".equals(paras.get("STEP"))) {
			String qr = "https://ibsbjstar.ccb.com.cn/CCBIS/QR?ORDERID=" + orderId;
			return rsp.fluentPut("SUCCESS", "true").fluentPut("QRURL", URLEncoder.encode(qr, "UTF-8")).toJSONString();
		}
		StringBuilder mac = new StringBuilder();
		for (String k : MAC_KEYS) {
			mac.append(k).append('=').append(paras.get(k)).append('&');
		}
		mac.append("PUB=").append(pub.substring(Math.max(0, pub.length() - 30)));
		if (!HashKit.md5(mac.toString()).equals(paras.get("MAC"))) {
			return rsp.fluentPut("SUCCESS", "false").fluentPut("ERRMSG", "MAC校验错误").toJSONString();
		}
		return rsp.fluentPut("SUCCESS", "true")
				.fluentPut("PAYURL", "https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain?CCB_IBSVersion=V6&STEP=2&ORDERID=" + orderId).toJSONString();
	}

}
