/*
 * Wraps a base_tp_api row as an ApiConf. formatData parses the data column as JSON into dataObj,
 * which getVal then reads, and the mode column picks the access mode.
 */
package itez.plat.main.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import itez.kit.EStr;
import itez.plat.main.model.base.BaseTpApi;
import itez.tp.ApiCommon;
import itez.tp.ApiConf;

public class TpApi extends BaseTpApi<TpApi> implements ApiConf {

	private JSONObject dataObj = null;

	public TpApi formatData() {
		String data = getData();

		if (null != data) {
			dataObj = JSON.parseObject(data);
		} else {
			dataObj = new JSONObject();
		}

		return this;
	}

	@Override
	public ApiCommon.MODE getAccessMode() {
		// valueOf needs the stored mode to be an exact constant name.
		return ApiCommon.MODE.valueOf(getMode());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getVal(String key) {
		// Before formatData runs, every key reads as null.
		if (null == dataObj) {
			return null;
		}

		return (T) dataObj.get(key);
	}

	@Override
	public int hashCode() {
		return EStr.ifEmpty(getData(), "EMPTY").hashCode();
	}
}
