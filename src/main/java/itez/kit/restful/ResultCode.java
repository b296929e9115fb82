/*
 * Fixed set of response status codes, each pairing an integer with a readable description: 200 for
 * success, 301–304 for login and permission checks, 400–402 for runtime and business errors, and
 * 500–501 for parameter problems.
 */
package itez.kit.restful;

/**
 * 标准自定义响应状态码
 */
public enum ResultCode {

	SUCCESS(200, "操作成功")

	, AUTH_LOGIN(301, "请先登录")

	, AUTH_PERM(302, "缺少权限")

	, AUTH_ROLE(303, "缺少角色")

	, AUTH_LICENSE(304, "缺少功能许可")

	, ERR_RUNTIME(400, "发生运行时错误")

	, ERR_BUSY(401, "系统繁忙，请稍后再试")

	, ERR_LOGIC(402, "发生业务逻辑错误")

	, PARAM_EMPTY(500, "缺少必要参数")

	, PARAM_INVALID(501, "参数不符合要求")

	;

	/**
	 * 响应码
	 */
	private int code = 0;

	/**
	 * 响应码描述
	 */
	private String desc = null;

	ResultCode(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

}
