/*
 * Drives PayKit through its ALI, WX and CCB channels. Each test builds the channel config as a
 * JSONObject and checks that the channel's parameter list names a key field. It then asks for a QR
 * code while a local gateway server answers, and signs a paid notification itself with the
 * gateway-side key. That notification goes to PayKit.callback through a request built by the
 * callback helper. The same notification with a changed amount must then be refused.
 */
package itez.kit.pay;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.internal.util.AlipaySignature;

import itez.kit.EPara;
import itez.kit.pay.PayKit.Channel;
import itez.stub.AlipayGateway;
import itez.stub.CcbGateway;
import itez.stub.StubServer;
import itez.stub.WxPayApi;
import itez.tp.impl.weixin.payment.utils.PaymentKit;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** J9：三个支付通道的支付二维码及回调验签（各支付网关为 stubs 中的替身，已支付的回调由测试自行签发） */
public class PayKitTest {

	/** 支付通道回调的请求：表单参数及原始内容 */
	static EPara callback(Map<String, String> paras, String body) {
		// The body is served from memory, and isFinished turns true once available() drops to zero
		// after the last byte has been read.
		ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
		ServletInputStream sin = new ServletInputStream() {
			public int read() {
				return in.read();
			}

			public boolean isFinished() {
				return in.available() == 0;
			}

			public boolean isReady() {
				return true;
			}

			public void setReadListener(ReadListener l) {
			}
		};
		// A dynamic proxy answers only the request methods listed in the switch, with fixed or
		// map-backed values; any other method returns null.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(PayKitTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(o, m, a) -> {
					switch (m.getName()) {
					case "getMethod":
						return "POST";
					case "getParameter":
						return paras.get(a[0]);
					case "getParameterValues":
						// As in the servlet API, an absent name gives null rather than an empty
						// array, and a present name gives a one-element array.
						return paras.containsKey(a[0]) ? new String[] { paras.get(a[0]) } : null;
					case "getParameterNames":
						return Collections.enumeration(paras.keySet());
					case "getInputStream":
						return sin;
					default:
						return null;
					}
				});
		return new EPara(req, false, null);
	}

	/**
	 * Gives a fresh 2048-bit RSA pair on each call, so no two roles in a test share keys.
	 */
	static KeyPair rsa() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		return gen.generateKeyPair();
	}

	/**
	 * Base64 of the key's standard encoding: X.509 for a public key and PKCS#8 for a private key.
	 * This is the text form the ALI config entries take.
	 */
	static String b64(java.security.Key key) {
		return Base64.getEncoder().encodeToString(key.getEncoded());
	}

	/**
	 * Pairs consecutive arguments as key and value. An odd count throws
	 * ArrayIndexOutOfBoundsException on the last key. Insertion order is kept, and the CCB test
	 * signs its fields in that order.
	 */
	static Map<String, String> map(String... kvs) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kvs.length; i += 2)
			m.put(kvs[i], kvs[i + 1]);
		return m;
	}

	@Test
	public void alipay() throws Exception {
		// The app private key only goes into the config. The ali pair plays the gateway: its
		// private half signs the notification and runs the gateway server, and its public half
		// lets PayKit verify.
		KeyPair app = rsa(), ali = rsa();
		JSONObject cfg = new JSONObject().fluentPut("code", "ALI").fluentPut("APP_ID", "2021009").fluentPut("APP_PRIVATE_KEY", b64(app.getPrivate()))
				.fluentPut("ALIPAY_PUBLIC_KEY", b64(ali.getPublic())).fluentPut("CALLBACK", "https://127.0.0.1/cb").fluentPut("BODY", "测试订单");
		assertTrue(PayKit.me.paramConfig(Channel.ALI).contains("ALIPAY_PUBLIC_KEY"));
		StubServer s = new AlipayGateway(b64(ali.getPrivate())).start();
		try {
			assertEquals("https://qr.alipay.com/stubA9", PayKit.me.getQrCode(cfg, "A9", "0.01", "r1", "r2"));
		} finally {
			s.stop();
		}
		Map<String, String> n = map("out_trade_no", "A9", "total_amount", "0.01", "trade_status", "TRADE_SUCCESS", "sign_type", "RSA2");
		// getSignCheckContentV1 builds the content string from the notification fields, and
		// rsa256Sign signs it with the gateway private key. The result matches the RSA2 sign_type
		// set above.
		n.put("sign", AlipaySignature.rsa256Sign(AlipaySignature.getSignCheckContentV1(n), b64(ali.getPrivate()), "UTF-8"));
		PayOver ok = PayKit.me.callback(cfg, callback(n, ""));
		assertTrue(ok.getState());
		assertEquals("A9", ok.getOrderId());
		// A verified notification has to be answered with the plain text success.
		assertEquals("success", ok.getRender());
		// Changing the amount after signing must make verification fail.
		n.put("total_amount", "100.00");
		assertFalse(PayKit.me.callback(cfg, callback(n, "")).getState());
	}

	@Test
	public void wechat() throws Exception {
		JSONObject cfg = new JSONObject().fluentPut("code", "WX").fluentPut("APPID", "wx9").fluentPut("MCHID", "mch9").fluentPut("APIKEY", "key9")
				.fluentPut("CALLBACK", "https://127.0.0.1/cb").fluentPut("BODY", "测试订单");
		assertTrue(PayKit.me.paramConfig(Channel.WX).contains("APIKEY"));
		// The WxPayApi server gets the same API key as the config, so both sides sign and check
		// with one key.
		StubServer s = new WxPayApi("key9").start();
		try {
			assertEquals("weixin://wxpay/bizpayurl?pr=W9", PayKit.me.getQrCode(cfg, "W9", "12.34", "r1", "r2"));
		} finally {
			s.stop();
		}
		Map<String, String> n = map("return_code", "SUCCESS", "result_code", "SUCCESS", "appid", "wx9", "mch_id", "mch9", "out_trade_no", "W9",
				"total_fee", "1234", "nonce_str", "n9");
		// createSign signs the fields with the API key. The map is then sent as an XML body with
		// no form parameters, which is how this channel's notification is posted.
		n.put("sign", PaymentKit.createSign(n, "key9"));
		PayOver ok = PayKit.me.callback(cfg, callback(Collections.emptyMap(), PaymentKit.toXml(n)));
		assertTrue(ok.getState());
		// total_fee is in hundredths, so 1234 must come back as the money string 12.34.
		assertEquals("12.34", ok.getMoney());
		assertTrue(ok.getRender().contains("SUCCESS"));
		// A total_fee altered after signing must fail the check.
		n.put("total_fee", "1");
		assertFalse(PayKit.me.callback(cfg, callback(Collections.emptyMap(), PaymentKit.toXml(n))).getState());
	}

	@Test
	public void ccb() throws Exception {
		KeyPair bank = rsa();
		// The bank public key goes into the config as lowercase hex of its X.509 encoding, two
		// digits per byte. The ALI config uses Base64 instead.
		StringBuilder pub = new StringBuilder();
		for (byte b : bank.getPublic().getEncoded())
			pub.append(String.format("%02x", b));
		JSONObject cfg = new JSONObject().fluentPut("code", "CCB").fluentPut("MERCHANTID", "105").fluentPut("POSID", "100").fluentPut("BRANCHID", "110")
				.fluentPut("PUB", pub.toString());
		assertTrue(PayKit.me.paramConfig(Channel.CCB).contains("MERCHANTID"));
		StubServer s = new CcbGateway(pub.toString()).start();
		try {
			assertEquals("https://ibsbjstar.ccb.com.cn/CCBIS/QR?ORDERID=C9", PayKit.me.getQrCode(cfg, "C9", "0.01", "r1", "r2"));
			// 没有备注时以空值参与 MAC
			assertEquals("https://ibsbjstar.ccb.com.cn/CCBIS/QR?ORDERID=C8", PayKit.me.getQrCode(cfg, "C8", "0.01", null, null));
		} finally {
			s.stop();
		}
		// 银行以其私钥对各字段签名（十六进制）
		Map<String, String> n = map("POSID", "100", "BRANCHID", "110", "ORDERID", "C9", "PAYMENT", "0.01", "CURCODE", "01", "REMARK1", "r1", "REMARK2",
				"r2", "ACC_TYPE", "12", "SUCCESS", "Y");
		// The signed source joins the fields as key=value with &, in insertion order and without
		// sorting. MD5withRSA signs its UTF-8 bytes, and the signature is stored in SIGN as
		// lowercase hex.
		StringBuilder src = new StringBuilder();
		// No & is written before the first pair, because the builder is still empty then.
		n.forEach((k, v) -> src.append(src.length() == 0 ? "" : "&").append(k).append('=').append(v));
		Signature sig = Signature.getInstance("MD5withRSA");
		sig.initSign(bank.getPrivate());
		sig.update(src.toString().getBytes(StandardCharsets.UTF_8));
		StringBuilder sign = new StringBuilder();
		for (byte b : sig.sign())
			sign.append(String.format("%02x", b));
		n.put("SIGN", sign.toString());
		// The CCB notification comes in as form parameters with an empty body.
		PayOver ok = PayKit.me.callback(cfg, callback(n, ""));
		assertTrue(ok.getState());
		assertEquals("C9", ok.getOrderId());
		// A PAYMENT changed after signing must be refused.
		n.put("PAYMENT", "100.00");
		assertFalse(PayKit.me.callback(cfg, callback(n, "")).getState());
	}

}
