/*
 * Implements the PayBase contract for a CCB bank gateway. The public getQrCode packs merchant
 * settings from configs and the order into a Kv. The private overload fills defaults, signs the
 * fields with an MD5 MAC, posts the form, then fetches the returned PAYURL to get and URL-decode
 * the QR link. callback rebuilds the bank's field string from a notification and checks its SIGN
 * with RSASig and the configured PUB key before reporting the paid order. error turns each failure
 * into an unchecked exception.
 */
package itez.kit.pay.ccb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jfinal.kit.HashKit;
import com.jfinal.kit.Kv;

import itez.kit.ECode;
import itez.kit.EFile;
import itez.kit.EHttp;
import itez.kit.EPara;
import itez.kit.ERet;
import itez.kit.EStr;
import itez.kit.pay.PayBase;
import itez.kit.pay.PayOver;

public class PayCCB extends PayBase {
	/**
	 * Gateway endpoint; the same version is also posted as the CCB_IBSVersion form field.
	 */
	private static final String Url = "https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain?CCB_IBSVersion=V6";
	public static final String KEY_MERCHANTID = "MERCHANTID";//	商户编号 	String(1-15)
	public static final String KEY_POSID = "POSID";//	建行系统的商户号 	String(1-9)	必须
	public static final String KEY_BRANCHID = "BRANCHID";//	商户柜台代码	String(1-9)	必须
	public static final String KEY_PUB = "PUB";//	商户公钥	必须
	public static final String KEY_VERSION = "CCB_IBSVersion";//	版本，如非必要，请不要变更
	public static final String KEY_ORDERID = "ORDERID";//	订单号 	可输入字母、数字、下划线，请保证在至少一天内不重复（支付完即失效）  String(1-30)	必须
	public static final String KEY_PAYMENT = "PAYMENT";//	支付金额  必须是小数点后两位
	public static final String KEY_CURCODE = "CURCODE";//	币种 	String(2)	必须
	public static final String KEY_TXCODE = "TXCODE";//	传入默认值“530550” String(6)	必须
	public static final String KEY_RETURNTYPE = "RETURNTYPE";//	返回方式  3：H5返回json格式数据 
	public static final String KEY_TIMEOUT = "TIMEOUT";// 交易超时时间，格式为yyyyMMddHHmmss，输入错误则该字段不起作用
	public static final String KEY_REMARK1 = "REMARK1";//	备注1
	public static final String KEY_REMARK2 = "REMARK2";//	备注2
	public static final String KEY_ACC_TYPE = "ACC_TYPE";//接入类型，0-借记卡，1-信用卡，2-全部
	public static final String KEY_SUCCESS = "SUCCESS";//交易成功标志
	public static final String KEY_TYPE = "TYPE";//类型
	public static final String KEY_REFERER = "REFERER";//来源
	public static final String KEY_CLIENTIP = "CLIENTIP";//客户端IP
	public static final String KEY_ACCDATE = "ACCDATE";//账务日期
	public static final String KEY_USRMSG = "USRMSG";//未知内容
	public static final String KEY_USRINFO = "USRINFO";//未知说明
	public static final String KEY_PAYTYPE = "PAYTYPE";//支付类型
	public static final String KEY_SIGN = "SIGN";//签名
	public static final String KEY_MAC = "MAC";//MAC校验码
	
	//返回参数    传入的ORDERID，返回PAYURL(支付跳转地址)和QRURL(二维码支付链接) 
	private String getQrCode(Kv params) {
		// error throws, so null params stop here before any getStr call.
		if (params == null) {
			error("无效参数");
		}
		if (EStr.isEmpty(params.getStr(KEY_CURCODE))) {
			params.set(KEY_CURCODE, "01");
		}

		if (EStr.isEmpty(params.getStr(KEY_TXCODE))) {
			params.set(KEY_TXCODE, "530550");
		}

		if (EStr.isEmpty(params.getStr(KEY_RETURNTYPE))) {
			params.set(KEY_RETURNTYPE, "3");
		}

		// Empty or missing order id and timeout become "" so the MAC string reads "ORDERID="
		// rather than "ORDERID=null".
		if (EStr.isEmpty(params.getStr(KEY_ORDERID))) {
			params.set(KEY_ORDERID, "");
		}

		if (EStr.isEmpty(params.getStr(KEY_TIMEOUT))) {
			params.set(KEY_TIMEOUT, "");
		}

		// Null remarks become "" for the same reason; an existing empty string is kept unchanged.
		String remark1 = params.getStr(KEY_REMARK1);
		params.set(KEY_REMARK1, remark1 == null ? "" : remark1);

		String remark2 = params.getStr(KEY_REMARK2);
		params.set(KEY_REMARK2, remark2 == null ? "" : remark2);

		// The MAC input lists fields in a fixed order, e.g.
		// MERCHANTID=m&POSID=p&BRANCHID=b&ORDERID=o&PAYMENT=1.00&CURCODE=01&TXCODE=530550&REMARK1=&REMARK2=&RETURNTYPE=3&TIMEOUT=&PUB=
		// followed by EStr.right of the key with 30; reordering or renaming any field changes the
		// MD5.
		StringBuilder macPara = new StringBuilder();
		macPara.append(KEY_MERCHANTID + "=");
		macPara.append(params.getStr(KEY_MERCHANTID));
		macPara.append("&" + KEY_POSID + "=");
		macPara.append(params.getStr(KEY_POSID));
		macPara.append("&" + KEY_BRANCHID + "=");
		macPara.append(params.getStr(KEY_BRANCHID));
		macPara.append("&" + KEY_ORDERID + "=");
		macPara.append(params.getStr(KEY_ORDERID));
		macPara.append("&" + KEY_PAYMENT + "=");
		macPara.append(params.getStr(KEY_PAYMENT));
		macPara.append("&" + KEY_CURCODE + "=");
		macPara.append(params.getStr(KEY_CURCODE));
		macPara.append("&" + KEY_TXCODE + "=");
		macPara.append(params.getStr(KEY_TXCODE));
		macPara.append("&" + KEY_REMARK1 + "=");
		macPara.append(params.getStr(KEY_REMARK1));
		macPara.append("&" + KEY_REMARK2 + "=");
		macPara.append(params.getStr(KEY_REMARK2));
		macPara.append("&" + KEY_RETURNTYPE + "=");
		macPara.append(params.getStr(KEY_RETURNTYPE));
		macPara.append("&" + KEY_TIMEOUT + "=");
		macPara.append(params.getStr(KEY_TIMEOUT));
		macPara.append("&PUB=");
		macPara.append(EStr.right(params.getStr(KEY_PUB), 30));

		String mac = HashKit.md5(macPara.toString());
		// PUB is removed only after hashing, so the key itself is not posted; only the MAC derived
		// from it goes out with the form.
		params.set(KEY_VERSION, "V6").set(KEY_MAC, mac).delete(KEY_PUB);

		String ret = EHttp.me.postForm(Url, params);

		// An empty reply to the first post aborts by exception.
		if (EStr.isEmpty(ret)) {
			error("获取支付信息（步骤1）时发生错误！");
		}

		// RETURNTYPE 2 returns the first reply untouched as HTML; otherwise the reply is parsed as
		// JSON and its PAYURL followed.
		if (params.getStr(KEY_RETURNTYPE).equals("2")) {
			return ret;// 返回的是HTML源码
		}
		JSONObject retObj = JSON.parseObject(ret);

		String PAYURL = retObj.getString("PAYURL");
		// 返回的二维码URL是UrlEncode过的URL，如需生成二维码，需要进行UrlDecode。

		ret = EHttp.me.get(PAYURL);

		// Second step: the GET on PAYURL must also return a body, whose JSON holds QRURL.
		if (EStr.isEmpty(ret)) {
			error("获取支付信息（步骤2）时发生错误！");
		}

		retObj = JSON.parseObject(ret);
		String QRURL = retObj.getString("QRURL");
		// QRURL arrives URL-encoded and is decoded before return; when it is absent, null or empty
		// is returned without an exception.
		if (EStr.notEmpty(QRURL)) {
			QRURL = ECode.URLDecode(QRURL);
		}
		return QRURL;
	}

	/**
	 * Copies merchant number, POS id, branch and PUB key from configs, plus order, amount and
	 * remarks, into a fresh Kv, so configs itself is not modified by the defaults added later.
	 */
	@Override
	public String getQrCode(JSONObject configs, String orderId, String payment, String remark1, String remark2) {
		Kv kv = Kv.create();
		kv.set(KEY_MERCHANTID, configs.getString(KEY_MERCHANTID));//商户号
		kv.set(KEY_POSID, configs.getString(KEY_POSID));//柜台
		kv.set(KEY_BRANCHID, configs.getString(KEY_BRANCHID));//分行
		kv.set(KEY_PUB, configs.getString(KEY_PUB));//密钥
		kv.set(KEY_ORDERID, orderId);//订单号
		kv.set(KEY_PAYMENT, payment);//实付款
		kv.set(KEY_REMARK1, remark1);//备注1
		kv.set(KEY_REMARK2, remark2);//备注2
		return getQrCode(kv);
	}

	/**
	 * Required fields default to "", so the SUCCESS comparison and the MAC string never meet null;
	 * optional fields stay null when absent, which decides below whether they join the MAC string.
	 */
	@Override
	public PayOver callback(JSONObject configs, EPara request) {
		ERet ret = ERet.create();
		//接收参数:
		ret.set(KEY_POSID, request.get(KEY_POSID, ""));//支付中心的商户代码
		ret.set(KEY_BRANCHID, request.get(KEY_BRANCHID, ""));//分行只能包含ASCII码字符
		ret.set(KEY_ORDERID, request.get(KEY_ORDERID, ""));//订单号只能包含ASCII码字符
		ret.set(KEY_PAYMENT, request.get(KEY_PAYMENT, ""));//接收交易金额
		ret.set(KEY_CURCODE, request.get(KEY_CURCODE, ""));//币种
		ret.set(KEY_REMARK1, request.get(KEY_REMARK1, ""));//备注1只能包含ASCII码字符
		ret.set(KEY_REMARK2, request.get(KEY_REMARK2, ""));//备注2只能包含ASCII码字符
		ret.set(KEY_ACC_TYPE, request.get(KEY_ACC_TYPE, ""));//接入类型
		ret.set(KEY_SUCCESS, request.get(KEY_SUCCESS, ""));//交易成功标志

		//接收可选参数
		ret.set(KEY_TYPE, request.get(KEY_TYPE));//("存在TYPE域时该域参与MAC校验,否则不参与MAC校验"),
		ret.set(KEY_REFERER, request.get(KEY_REFERER));//("存在REFERER域时该域参与MAC校验,否则不参与MAC校验"),
		ret.set(KEY_CLIENTIP, request.get(KEY_CLIENTIP));//("存在CLIENTIP域时该域参与MAC校验,否则不参与MAC校验"),
		ret.set(KEY_ACCDATE, request.get(KEY_ACCDATE));//("存在ACCDATE域时该域参与MAC校验,否则不参与MAC校验"),
		ret.set(KEY_USRMSG, request.get(KEY_USRMSG));//("存在USRMSG域时该域参与MAC校验,否则不参与MAC校验"),
		ret.set(KEY_USRINFO, request.get(KEY_USRINFO));//("存在USRINFO域时该域参与MAC校验,否则不参与MAC校验"),
		ret.set(KEY_PAYTYPE, request.get(KEY_PAYTYPE));//("存在PAYTYPE域时该域参与MAC校验,否则不参与MAC校验"),
		ret.set(KEY_SIGN, request.get(KEY_SIGN));//对上述接收参数进行信用卡或MD5验证时返回的签名信息  

		// Only SUCCESS equal to Y proceeds; anything else fails without checking the signature.
		if (!ret.getStr(KEY_SUCCESS).equals("Y")) {
			return PayOver.fail("支付失败");
		}
		//根据银行返回参数进行信用卡或MD5验证
		StringBuilder macPara = new StringBuilder();
		// The signed string repeats the notification's fields in a fixed order without MERCHANTID,
		// e.g.
		// POSID=p&BRANCHID=b&ORDERID=o&PAYMENT=1.00&CURCODE=01&REMARK1=&REMARK2=&ACC_TYPE=2&SUCCESS=Y.
		macPara.append(KEY_POSID + "=");
		macPara.append(ret.getStr(KEY_POSID));
		macPara.append("&" + KEY_BRANCHID + "=");
		macPara.append(ret.getStr(KEY_BRANCHID));
		macPara.append("&" + KEY_ORDERID + "=");
		macPara.append(ret.getStr(KEY_ORDERID));
		macPara.append("&" + KEY_PAYMENT + "=");
		macPara.append(ret.getStr(KEY_PAYMENT));
		macPara.append("&" + KEY_CURCODE + "=");
		macPara.append(ret.getStr(KEY_CURCODE));
		macPara.append("&" + KEY_REMARK1 + "=");
		macPara.append(ret.getStr(KEY_REMARK1));
		macPara.append("&" + KEY_REMARK2 + "=");
		macPara.append(ret.getStr(KEY_REMARK2));
		macPara.append("&" + KEY_ACC_TYPE + "=");
		macPara.append(ret.getStr(KEY_ACC_TYPE));
		macPara.append("&" + KEY_SUCCESS + "=");
		macPara.append(ret.getStr(KEY_SUCCESS));

		// Each optional field is appended only when present, at its fixed position, so a
		// notification with ACCDATE but no TYPE adds just the ACCDATE pair.
		if (EStr.notNull(ret.get(KEY_TYPE))) {
			macPara.append("&" + KEY_TYPE + "=");
			macPara.append(ret.getStr(KEY_TYPE));
		}
		if (EStr.notNull(ret.get(KEY_REFERER))) {
			macPara.append("&" + KEY_REFERER + "=");
			macPara.append(ret.getStr(KEY_REFERER));
		}

		if (EStr.notNull(ret.get(KEY_CLIENTIP))) {
			macPara.append("&" + KEY_CLIENTIP + "=");
			macPara.append(ret.getStr(KEY_CLIENTIP));
		}
		if (EStr.notNull(ret.get(KEY_ACCDATE))) {
			macPara.append("&" + KEY_ACCDATE + "=");
			macPara.append(ret.getStr(KEY_ACCDATE));
		}
		if (EStr.notNull(ret.get(KEY_USRMSG))) {
			macPara.append("&" + KEY_USRMSG + "=");
			macPara.append(ret.getStr(KEY_USRMSG));
		}
		if (EStr.notNull(ret.get(KEY_USRINFO))) {
			macPara.append("&" + KEY_USRINFO + "=");
			macPara.append(ret.getStr(KEY_USRINFO));
		}
		if (EStr.notNull(ret.get(KEY_PAYTYPE))) {
			macPara.append("&" + KEY_PAYTYPE + "=");
			macPara.append(ret.getStr(KEY_PAYTYPE));
		}
		String macStr = macPara.toString();
		// A missing PUB in configs throws rather than returning a failed result.
		String pub = configs.getString(KEY_PUB);
		if(EStr.isEmpty(pub)){
			error("未接收到有效的密钥：request.attr('PUB')");
		}
		String sign = ret.getStr(KEY_SIGN);
		// RSASig checks SIGN against macStr with the configured public key; a false result gives a
		// failed PayOver.
		RSASig rsa = new RSASig();// 使用银行提供的JAR包
		rsa.setPublicKey(pub);
		boolean vali = rsa.verifySigature(sign, macStr);
		if (!vali) {
			return PayOver.fail("验签失败");
		}
		String orderId = ret.getStr(KEY_ORDERID);
		String money = ret.getStr(KEY_PAYMENT);
		// Success carries the order id and amount from the notification and an empty render text.
		return PayOver.ok().setOrderId(orderId).setMoney(money).setRender("");
	}
	/**
	 * Throws unchecked with msg; callers rely on it never returning normally.
	 */
	private void error(String msg) {
		throw new RuntimeException(msg);
	}

	@Override
	public String paramsConfig() {
		return EFile.readInJar("itez/kit/pay/ccb/paramConfig.json");
	}

}
