/*
 * Places a WeChat Pay unified order and prepares the client payment parameters. payFor reads the
 * merchant key from the bank configuration, builds and signs the order fields, and posts them. It
 * then checks both the call and business result codes and signs a second parameter set built
 * around the returned prepay_id. The same key and nonce serve both signatures.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.EContext;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EService;
import itez.core.runtime.service.Ioc;
import itez.kit.ERet;
import itez.kit.EStr;
import itez.kit.EUid;
import itez.kit.EWeb;
import itez.kit.restful.EMap;
import itez.plat.main.model.CompBank;
import itez.plat.main.service.CompBankService;
import itez.plat.main.service.WxService;
import itez.tp.impl.weixin.payment.PaymentApi;
import itez.tp.impl.weixin.payment.utils.PaymentKit;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 微信服务
 */
@Define @Singleton
public class WxServiceImpl extends EService implements WxService {

	/**
	 * 统一下单：returnPostTxt 为支付通知中原样返回的附加数据（attach），callbackTxt 为支付结果通知地址，payFee 单位为元；
	 * 商户密钥取单位的银行配置（businessKey）。返回调起支付的参数（appId、timeStamp、nonceStr、package、signType、paySign），
	 * 及商户订单号 outTradeNo 与扫码支付的 codeUrl
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ERet payFor(String appId, String mchId, itez.weixin.api.PaymentApi.TradeType tradeType, String openId, String productDesc,
			String returnPostTxt, BigDecimal payFee, String callbackTxt) throws Exception {
		CompBank bank = Ioc.get(CompBankService.class).findBankConfig();
		if (bank == null || EStr.isEmpty(bank.getBusinessKey())) {
			throw new Exception("未配置微信支付的商户密钥！");
		}
		String key = bank.getBusinessKey();
		// Two freshly generated ids become the merchant order number and the random nonce; the
		// order number is also returned to the caller.
		String orderNo = EUid.generator();
		String nonce = EUid.generator();
		EMap paras = EMap.by("appid", appId).set("mch_id", mchId).set("nonce_str", nonce).set("body", productDesc)
				.set("attach", returnPostTxt).set("out_trade_no", orderNo).set("total_fee", payFee.movePointRight(2).intValue() + "")
				.set("spbill_create_ip", EStr.ifEmpty(EWeb.getIpAddr(EContext.getRequest()), "127.0.0.1"))
				.set("notify_url", callbackTxt).set("trade_type", tradeType.name()).set("openid", openId);
		// The signature is added after all other fields because it is computed over them.
		paras.set("sign", PaymentKit.createSign(paras, key));
		Map<String, String> result = PaymentKit.xmlToMap(PaymentApi.pushOrder(paras));
		// return_code tells whether the call itself went through, and result_code below tells
		// whether the order was accepted; each has its own message field.
		if (!"SUCCESS".equals(result.get("return_code"))) {
			throw new Exception(result.get("return_msg"));
		}
		if (!"SUCCESS".equals(result.get("result_code"))) {
			throw new Exception(result.get("err_code_des"));
		}
		// timeStamp is in seconds, and paySign below is computed over exactly these five fields.
		EMap pay = EMap.by("appId", appId).set("timeStamp", System.currentTimeMillis() / 1000 + "").set("nonceStr", nonce)
				.set("package", "prepay_id=" + result.get("prepay_id")).set("signType", "MD5");
		pay.set("paySign", PaymentKit.createSign(pay, key));
		ERet ret = ERet.create();
		ret.putAll(pay);
		// codeUrl is null whenever the reply carries no code_url.
		return ret.set("outTradeNo", orderNo).set("codeUrl", result.get("code_url"));
	}

}
