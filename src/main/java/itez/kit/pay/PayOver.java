/*
 * Result of handling a payment callback. It is created only through ok or fail, then filled by
 * chained setters for the order id, amount and reply text. state and msg are fixed at creation,
 * and the other fields stay null until set.
 */
package itez.kit.pay;

/**
 * 支付回调结果
 */
public class PayOver {

	private boolean state;
	private String msg;
	private String orderId;
	/** 支付金额（元） */
	private String money;
	/** 需返回给支付通道的应答内容 */
	private String render;

	private PayOver(boolean state, String msg) {
		this.state = state;
		this.msg = msg;
	}

	public static PayOver ok() {
		return new PayOver(true, null);
	}

	public static PayOver fail(String msg) {
		return new PayOver(false, msg);
	}

	public boolean getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public String getOrderId() {
		return orderId;
	}

	public PayOver setOrderId(String orderId) {
		this.orderId = orderId;
		return this;
	}

	public String getMoney() {
		return money;
	}

	public PayOver setMoney(String money) {
		this.money = money;
		return this;
	}

	public String getRender() {
		return render;
	}

	public PayOver setRender(String render) {
		this.render = render;
		return this;
	}
}
