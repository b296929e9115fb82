package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Counter;

/**
 * Counters are addressed by the pair of code and obj, and both methods return the count as an
 * Integer.
 */
public interface CounterService extends IModelService<Counter> {

	/**
	 * 增加计数并返回当前记录
	 * @param code 计数器代码
	 * @param obj 计数内容标识
	 * @return 当前记录
	 */
	Integer access(String code, String obj);

	/**
	 * 获取计数器当前值
	 * @param code  计数器代码
	 * @param obj  计数内容标识
	 * @return 当前计数器数量
	 */
	Integer count(String code, String obj);
}
