/*
 * Carries one REST reply as a state flag, a message and an EMap payload. success and fail build
 * replies in code, and parseJson rebuilds one from JSON through fastjson and the setters. fail
 * leaves state at false, the boolean default, and data stays null unless setData is called.
 */
package itez.kit.restful;

import com.alibaba.fastjson.JSON;

/**
 * REST 响应结果：state 状态，msg 消息，data 数据
 */
public class Result {

	private boolean state;
	private String msg;
	private EMap data;

	public static Result success() {
		Result ret = new Result();
		ret.state = true;
		ret.msg = ResultCode.SUCCESS.getDesc();
		return ret;
	}

	public static Result fail(String msg) {
		Result ret = new Result();
		ret.msg = msg;
		return ret;
	}

	/**
	 * 解析 JSON 结果，为空或格式错误时返回 null
	 */
	public static Result parseJson(String json) {
		try {
			return JSON.parseObject(json, Result.class);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public EMap getData() {
		return data;
	}

	public void setData(EMap data) {
		this.data = data;
	}

}
