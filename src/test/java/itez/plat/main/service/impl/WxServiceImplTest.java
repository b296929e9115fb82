/*
 * Tests WxService.payFor, which places a unified payment order using the merchant key stored in
 * the company bank record for merchant mch49. The returned ERet carries the JSAPI payment
 * parameters, and its paySign must equal PaymentKit.createSign over appId, timeStamp, nonceStr,
 * package and signType with that key. A second server started with another key makes the order
 * fail with the signature error.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.service.Ioc;
import itez.kit.ERet;
import itez.plat.main.model.CompBank;
import itez.plat.main.service.WxService;
import itez.stub.StubServer;
import itez.stub.WxPayApi;
import itez.tp.impl.weixin.payment.utils.PaymentKit;
import itez.weixin.api.PaymentApi.TradeType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** J49：微信支付统一下单，商户密钥取单位的银行配置（api.mch.weixin.qq.com 为 stubs 中的替身） */
public class WxServiceImplTest {

	@Test
	public void payFor() throws Exception {
		Env.start(Env.D6, "base_comp_bank");
		new CompBank().setBusinessId("mch49").setBusinessKey("key49").save();
		WxService ser = Ioc.get(WxService.class);
		StubServer s = new WxPayApi("key49").start();
		try {
			ERet ret = ser.payFor("wx49", "mch49", TradeType.JSAPI, "o49", "测试商品", "a49", new BigDecimal("12.34"), "https://127.0.0.1/cb");
			// package is "prepay_id=wx" followed by the generated outTradeNo.
			assertEquals("prepay_id=wx" + ret.getStr("outTradeNo"), ret.getStr("package"));
			Map<String, String> pay = new HashMap<>();
			for (String k : new String[] { "appId", "timeStamp", "nonceStr", "package", "signType" })
				pay.put(k, ret.getStr(k));
			assertEquals(PaymentKit.createSign(pay, "key49"), ret.getStr("paySign"));
		} finally {
			s.stop();
		}
		// 密钥不符时微信支付拒绝下单
		s = new WxPayApi("other").start();
		try {
			ser.payFor("wx49", "mch49", TradeType.JSAPI, "o49", "测试商品", null, BigDecimal.ONE, "https://127.0.0.1/cb");
			fail();
		} catch (Exception e) {
			assertEquals("签名错误", e.getMessage());
		} finally {
			s.stop();
		}
	}

}
