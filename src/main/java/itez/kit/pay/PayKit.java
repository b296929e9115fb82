/*
 * Routes payment requests to a PayBase implementation per channel. The channel is read from the
 * "code" entry of the configs object, which must equal a Channel constant name (CCB, WX or ALI).
 * The chosen implementation then builds a QR code, handles a callback or returns its parameter
 * template. Channel also carries a caption, a picture link and a scan hint for display.
 */
package itez.kit.pay;

import com.alibaba.fastjson.JSONObject;
import com.beust.jcommander.internal.Maps;

import itez.kit.EPara;
import itez.kit.pay.alipay.PayAli;
import itez.kit.pay.ccb.PayCCB;
import itez.kit.pay.wechat.PayWechat;

import java.util.Map;

public class PayKit {
	public enum Channel {
		CCB("建行聚合支付", "https://static.example/pic/payment/jsyh.jpg"),
		WX("微信支付", "https://static.example/pic/payment/wx.jpg"),
		ALI("支付宝", "https://static.example/pic/payment/zfb.jpg");

		private String caption = "";
		private String pic = "";

		private Channel(String caption, String pic) {
			this.caption = caption;
			this.pic = pic;
		}

		public String getCaption() {
			return caption;
		}

		public String getPic() {
			return pic;
		}

		/**
		 * Falls back to a generic scan hint for any constant without a branch here; each of the
		 * three current constants has its own text.
		 */
		public String getDesc() {
			String desc = "请使用手机扫码支付";
			if (this == Channel.CCB) {
				desc = "请使用微信、支付宝或建行龙支付App";
			} else if (this == Channel.WX) {
				desc = "请使用微信App扫码支付";
			} else if (this == Channel.ALI) {
				desc = "请使用支付宝扫码支付";
			}

			return desc;
		}
	}

	private Map<Channel, PayBase> pays = Maps.newHashMap();

	public static final PayKit me = new PayKit();

	private PayKit() {
	}

	/**
	 * Looks in pays first, otherwise picks by constant: CCB gives PayCCB, WX gives PayWechat, ALI
	 * gives PayAli.
	 */
	private PayBase init(Channel channel) {
		PayBase pay = pays.get(channel);
		if (pay == null) {
			if (channel == Channel.CCB) {
				pay = new PayCCB();
			} else if (channel == Channel.WX) {
				pay = new PayWechat();
			} else if (channel == Channel.ALI) {
				pay = new PayAli();
			} else {
				throw new RuntimeException("无法识别的支付渠道：" + channel.name());
			}
		}
		return pay;
	}

	/**
	 * 获取二维码
	 * 
	 * @param configs
	 * @param orderId
	 * @param payment
	 * @param title
	 * @param remark  备注，每个支付通道的长度不同，请注意
	 * @return
	 */
	public String getQrCode(JSONObject configs, String orderId, String payment, String title, String remark) {
		String channelCode = configs.getString("code");
		// valueOf is case-sensitive and exact: "wx" throws IllegalArgumentException, and a missing
		// code throws NullPointerException.
		Channel channel = Channel.valueOf(channelCode);
		PayBase pay = init(channel);
		return pay.getQrCode(configs, orderId, payment, title, remark);
	}

	/**
	 * 支付通道回调
	 * 
	 * @param configs
	 * @param paras
	 * @return
	 */
	public PayOver callback(JSONObject configs, EPara paras) {
		String channelCode = configs.getString("code");
		Channel channel = Channel.valueOf(channelCode);
		PayBase pay = init(channel);
		return pay.callback(configs, paras);
	}

	public String paramConfig(Channel channel) {
		PayBase pay = init(channel);
		return pay.paramsConfig();
	}
}
