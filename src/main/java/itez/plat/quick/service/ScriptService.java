package itez.plat.quick.service;

import itez.core.runtime.service.IService;

import java.util.Map;

/**
 * 脚本服务
 * 
 */
public interface ScriptService extends IService {

	/**
	 * 参数评估
	 * 
	 * @param script
	 * @param params
	 */
	void evalParams(String script, Map<String, Object> params);

	/**
	 * 构建执行脚本
	 * 
	 * @param script
	 * @return
	 */
	<T> T eval(String script);

	/**
	 * 构造带参数执行脚本
	 * 
	 * @param script
	 * @param params
	 * @return
	 */
	<T> T eval(String script, Map<String, Object> params);

}
