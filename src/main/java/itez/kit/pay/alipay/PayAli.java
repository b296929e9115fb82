/*
 * Implements the PayBase contract for Alipay face-to-face QR payment. getQrCode asks the Alipay
 * gateway to precreate a trade and returns the QR code content. callback checks an asynchronous
 * notification's RSA2 signature before reporting the paid order. Both read credentials and keys
 * from the per-merchant configs JSON, and getClient builds one DefaultAlipayClient per APP_ID,
 * kept in a map shared across calls.
 */
package itez.kit.pay.alipay;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.domain.AlipayTradePrecreateModel;
import com.alipay.api.internal.util.AlipaySignature;
import com.alipay.api.request.AlipayTradePrecreateRequest;
import com.alipay.api.response.AlipayTradePrecreateResponse;
import com.beust.jcommander.internal.Maps;

import itez.kit.EFile;
import itez.kit.ELog;
import itez.kit.EPara;
import itez.kit.EProp;
import itez.kit.EStr;
import itez.kit.log.ExceptionUtil;
import itez.kit.pay.PayBase;
import itez.kit.pay.PayOver;
import itez.kit.restful.EMap;

import java.util.Map;

public class PayAli extends PayBase {
	//支付宝 当面付（扫码支付）
	public static final String KEY_APPID = "APP_ID"; //应用id
	public static final String KEY_PRIVATE_KEY = "APP_PRIVATE_KEY"; //应用私钥
	public static final String KEY_PUBLIC_KEY = "ALIPAY_PUBLIC_KEY";//支付宝公钥
	public static final String KEY_CALLBACK = "CALLBACK";//回调地址
	public static final String KEY_BODY = "BODY";//订单描述
	public static final String KEY_ORDERID = "ORDERID";//订单号
	public static final String KEY_PAYMENT = "PAYMENT";//实付款,单位为元
	public static final String KEY_REMARK1 = "REMARK1";//备注1
	public static final String KEY_REMARK2 = "REMARK2";//备注2
	
	/**
	 * Cache of gateway clients keyed by APP_ID; the keys in the first configs seen for an id are
	 * fixed into its client, and later calls with the same APP_ID reuse that client even if their
	 * keys differ.
	 */
	private Map<String, AlipayClient> clients = Maps.newHashMap();
	
	/**
	 * Subject and notify URL come from the configs entries BODY and CALLBACK; payment goes out as
	 * the total amount text unchanged.
	 */
	@Override
	public String getQrCode(JSONObject configs,String orderId, String payment, String remark1, String remark2) {
		String callBackUrl = configs.getString(KEY_CALLBACK);
		String body = configs.getString(KEY_BODY);
		AlipayClient client = getClient(configs);
		AlipayTradePrecreateModel model = new AlipayTradePrecreateModel();
		model.setOutTradeNo(orderId);
		model.setTotalAmount(payment);
		model.setSubject(body);
		// The precreated trade expires if unpaid within 90 minutes.
		model.setTimeoutExpress("90m");
		AlipayTradePrecreateRequest request = new AlipayTradePrecreateRequest();
		request.setNotifyUrl(callBackUrl);
		request.setBizModel(model);
		String qr_code = null;
		try {
			AlipayTradePrecreateResponse response = client.execute(request);
			String code = response.getCode();
			String msg = response.getMsg();
			// Only response code 10000 is accepted; any other or missing code throws with the
			// gateway message, and that RuntimeException is not caught below so it reaches the
			// caller directly.
			if (EStr.isEmpty(code) || !"10000".equals(code)) {
				throw new RuntimeException(msg);
			}
			qr_code = response.getQrCode();
		} catch (AlipayApiException e) {
			if (EProp.DevMode) {
				e.printStackTrace();
			}
			error(e.getMessage());
		}
		return qr_code;
	}

	/**
	 * Rejects before verifying when sign is absent or trade_status is not TRADE_SUCCESS.
	 * Verification covers all request parameters with the configured Alipay public key; a
	 * verification exception is logged and leaves chk false, giving a failed result. On success
	 * the render text is "success".
	 */
	@Override
	public PayOver callback(JSONObject configs,EPara request) {
		String trade_status = request.get("trade_status");
		String money = request.get("total_amount");
		String out_trade_no = request.get("out_trade_no");
		String sign = request.get("sign");
		String signType = "RSA2";
		ELog.info("支付宝缴费回调，订单号：{}，交易状态：{}，订单金额：{}", out_trade_no, trade_status, money);
		boolean chk = false;
		if (EStr.isEmpty(sign)) {
			return PayOver.fail("验签失败，未发现签名");
		}
		if (!"TRADE_SUCCESS".equals(trade_status)) {
			return PayOver.fail("验签失败，订单状态无效（" + trade_status + "）");
		}
		try {
			String ALIPAY_PUBLIC_KEY = configs.getString(KEY_PUBLIC_KEY);
			EMap params = request.getParas();
			chk = AlipaySignature.rsaCheckV1(params, ALIPAY_PUBLIC_KEY, "UTF-8", signType);
		} catch (AlipayApiException e) {
			if (EProp.DevMode) {
				e.printStackTrace();
			}
			ELog.error(ExceptionUtil.getMessage(e));
		}
		if (chk) {
			return PayOver.ok().setOrderId(out_trade_no).setMoney(money).setRender("success");
		}
		return PayOver.fail("验签失败");
	}

	@Override
	public String paramsConfig() {
		return EFile.readInJar("itez/kit/pay/alipay/paramConfig.json");
	}
	
	/**
	 * On a cache miss builds a client for the production gateway with JSON, UTF-8 and RSA2,
	 * passing the app private key and the Alipay public key from configs, then stores it under
	 * APP_ID.
	 */
	private AlipayClient getClient(JSONObject configs){
		String APP_ID = configs.getString(KEY_APPID);
		AlipayClient client = clients.get(APP_ID);
		if(client == null){
			String SERVER_URL = "https://openapi.alipay.com/gateway.do";
			String APP_PRIVATE_KEY = configs.getString(KEY_PRIVATE_KEY);
			String ALIPAY_PUBLIC_KEY = configs.getString(KEY_PUBLIC_KEY);
			String FORMAT = "json";
			String CHARSET = "UTF-8";
			String SIGN_TYPE = "RSA2";

			client = new DefaultAlipayClient(SERVER_URL, APP_ID, APP_PRIVATE_KEY, FORMAT,
					CHARSET,ALIPAY_PUBLIC_KEY, SIGN_TYPE);
			clients.put(APP_ID, client);
		}
		return client;
	}

	private void error(String msg) {
		throw new RuntimeException(msg);
	}

}
