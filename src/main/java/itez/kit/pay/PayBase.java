package itez.kit.pay;

import com.alibaba.fastjson.JSONObject;

import itez.kit.EPara;

/**
 * 支付功能
 *
 */
public abstract class PayBase {
	/**
	 * 创建支付二维码
	 * 
	 * @param configs
	 * @param orderId
	 * @param payment
	 * @param title
	 * @param remark  备注，每个支付通道的长度不同，请注意
	 * @return
	 */
	public abstract String getQrCode(JSONObject configs, String orderId, String payment, String title, String remark);

	/**
	 * 支付通道回调
	 *
	 * @param configs
	 * @param paras
	 * @return
	 */
	public abstract PayOver callback(JSONObject configs, EPara paras);

	/**
	 * 支付通道参数模板
	 *
	 * @return
	 */
	public abstract String paramsConfig();
}
