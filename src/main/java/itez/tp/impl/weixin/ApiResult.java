/*
 * Wraps a JSON reply from the WeChat API so its errcode can be read.
 */
package itez.tp.impl.weixin;

import itez.tp.impl.BaseResult;

/**
 * 返回结果解析
 * 	{
 * 		"errcode": 0,
 * 		"errmsg": "xxx"
 * 	}
 *
 */
public class ApiResult extends BaseResult {

	public ApiResult(String jsonStr) {
		super(jsonStr);
	}

	public static ApiResult create(String jsonStr) {
		return new ApiResult(jsonStr);
	}

	/**
	 * 获取错误码
	 */
	public Integer getErrorCode() {
		return getInt("errcode");
	}

	/**
	 * 是否成功
	 */
	public boolean isSucceed() {
		Integer errorCode = getErrorCode();
		// A reply with no errcode counts as success, just like errcode 0.
		return errorCode == null || errorCode == 0;
	}
}
