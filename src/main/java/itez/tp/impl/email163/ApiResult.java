package itez.tp.impl.email163;

import com.alibaba.fastjson.JSONObject;

import itez.tp.impl.BaseResult;

/**
 * 返回结果解析
 */
public class ApiResult extends BaseResult {
    public ApiResult(String jsonStr) {
        super(jsonStr);
    }

    public Integer getCode() {
        return getInt("code");
    }

    public String getMessage() {
        return getStr("message");
    }

    /**
     * Success only when code is 0; on other codes, or none, getMessage carries the reason.
     */
    @Override
    public boolean isSucceed() {
        Integer errorCode = getCode();
        return errorCode != null && errorCode == 0;
    }

    /**
     * data 有很多种结构, 由子类自行解析
     *
     * @return 返回 data 结构体字符窜
     */
    public String getData() {
        // Expects data to be a JSON object.
        JSONObject dataObj = (JSONObject) get("data");
        return dataObj.toJSONString();
    }
}
