/*
 * Creates and confirms WeChat Pay native (QR code) payments on top of PayBase. getQrCode reads
 * merchant settings from the configs object, builds and signs an order map, and posts it with
 * PaymentApi.pushOrder. It parses the XML reply and returns the code_url to show as a QR code.
 * callback parses the payment notification XML, converts the amount, and checks the signature with
 * the same API key. It returns a PayOver carrying the order id, the amount and the XML
 * acknowledgement to send back.
 */
package itez.kit.pay.wechat;

import com.alibaba.fastjson.JSONObject;

import itez.core.runtime.EContext;
import itez.kit.EFile;
import itez.kit.ELog;
import itez.kit.ENum;
import itez.kit.EPara;
import itez.kit.EStr;
import itez.kit.EWeb;
import itez.kit.pay.PayBase;
import itez.kit.pay.PayOver;
import itez.kit.restful.EMap;
import itez.tp.impl.weixin.payment.PaymentApi;
import itez.tp.impl.weixin.payment.utils.PaymentKit;

import java.util.Map;

public class PayWechat extends PayBase {

	/**
	 * Lookup keys into the configs JSON object; getQrCode reads the first five of them, and
	 * callback reads the API key.
	 */
	public static final String KEY_APPID = "APPID";
	public static final String KEY_MCHID = "MCHID";
	public static final String KEY_APIKEY = "APIKEY";
	public static final String KEY_CALLBACK = "CALLBACK";
	public static final String KEY_BODY = "BODY";
	public static final String KEY_ORDERID = "ORDERID";
	public static final String KEY_PAYMENT = "PAYMENT";
	public static final String KEY_REMARK1 = "REMARK1";
	public static final String KEY_REMARK2 = "REMARK2";

	@Override
	public String getQrCode(JSONObject configs, String orderId, String payment, String remark1, String remark2) {
		String appId = configs.getString(KEY_APPID);
		String businessId = configs.getString(KEY_MCHID);
		String businessKey = configs.getString(KEY_APIKEY);
		String callBackUrl = configs.getString(KEY_CALLBACK);
		String body = configs.getString(KEY_BODY);

		// The order must carry the payer's IP, so an empty address from the current request falls
		// back to loopback.
		String ip = EStr.ifEmpty(EWeb.getIpAddr(EContext.getRequest()), "127.0.0.1");

		// 转换格式成 分
		Double pays = ENum.mul(Double.valueOf(payment), 100.0);
		// intValue drops any fraction left in the product, so a product of 1234.0 is sent as
		// total_fee "1234".
		payment = pays.intValue() + "";

		EMap paras = EMap.create();
		paras.put("appid", appId);
		paras.put("mch_id", businessId);
		paras.put("body", body);
		paras.put("product_id", orderId);
		paras.put("out_trade_no", orderId);
		paras.put("total_fee", payment);
		paras.put("spbill_create_ip", ip);
		paras.put("trade_type", PaymentApi.TradeType.NATIVE.name());
		// The nonce is the current time in whole seconds.
		paras.put("nonce_str", System.currentTimeMillis() / 1000 + "");
		paras.put("notify_url", callBackUrl);
		// The sign is put after every other entry, so the map passed to createSign holds all order
		// fields but not the sign itself.
		String sign = PaymentKit.createSign(paras, businessKey);
		paras.put("sign", sign);

		String xmlResult = PaymentApi.pushOrder(paras);

		Map<String, String> result = PaymentKit.xmlToMap(xmlResult);

		String return_code = result.get("return_code");
		String return_msg = result.get("return_msg");

		// The communication status is checked first; only when it is SUCCESS is the business
		// result_code examined.
		if (EStr.isEmpty(return_code) || (!"SUCCESS".equals(return_code))) {
			throw new RuntimeException(return_msg);
		}

		String result_code = result.get("result_code");
		String err_code_des = result.get("err_code_des");

		if (EStr.isEmpty(result_code) || (!"SUCCESS".equals(result_code))) {
			throw new RuntimeException(err_code_des);
		}

		return result.get("code_url");
	}

	@Override
	public PayOver callback(JSONObject configs, EPara paras) {

		String xmlMsg = paras.getRawData();

		Map<String, String> params = PaymentKit.xmlToMap(xmlMsg);

		String result_code = params.get("result_code");
		String err_code_des = params.get("err_code_des");

		String orderId = params.get("out_trade_no");
		// Fen are turned into yuan, e.g. "1234" gives "12.34"; a notification without total_fee
		// keeps a null amount.
		String money = params.get("total_fee");
		// 转换格式成 元
		Double pays = money == null ? null : ENum.div(Double.valueOf(money), 100.0);
		money = pays == null ? null : Double.toString(pays);

		// Logging comes before verification, so rejected notifications are recorded as well.
		ELog.info("微信缴费回调，订单号：{}，交易状态：{}，订单金额：{}", orderId, result_code, money);

		String businessKey = configs.getString(KEY_APIKEY);

		// 校验签名
		if (PaymentKit.verifyNotify(params, businessKey) && "SUCCESS".equals(result_code)) {
			// This SUCCESS/OK XML becomes the render text of the successful PayOver.
			EMap xml = EMap.by("return_code", "SUCCESS").set("return_msg", "OK");
			String render = PaymentKit.toXml(xml);
			return PayOver.ok().setOrderId(orderId).setMoney(money).setRender(render);
		} else {
			return PayOver.fail(err_code_des);
		}
	}

	@Override
	public String paramsConfig() {
		// Returns the text of the JSON resource bundled in the jar under this package path.
		return EFile.readInJar("itez/kit/pay/wechat/paramConfig.json");
	}

}
