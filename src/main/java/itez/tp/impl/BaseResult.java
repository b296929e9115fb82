/*
 * Wraps a JSON response that is parsed once in the constructor. The getters read top-level keys
 * and return null when a key is absent. Subclasses decide what success means.
 */
package itez.tp.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import itez.kit.EStr;

/**
 * 第三方接口返回结果（JSON）
 */
public abstract class BaseResult {

	private final JSONObject json;

	/**
	 * 返回内容为空（请求失败）或不是 JSON 时抛出异常
	 */
	public BaseResult(String jsonStr) {
		// Null or empty text is rejected before parsing.
		if (EStr.isEmpty(jsonStr)) {
			throw new RuntimeException("接口未返回有效结果");
		}
		this.json = JSON.parseObject(jsonStr);
	}

	public Integer getInt(String key) {
		return json.getInteger(key);
	}

	public String getStr(String key) {
		return json.getString(key);
	}

	public Object get(String key) {
		return json.get(key);
	}

	/**
	 * 是否成功
	 */
	public abstract boolean isSucceed();

}
