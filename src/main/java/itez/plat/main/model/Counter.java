/*
 * Adds count(), which asks CounterService for the count of this row's moduleCode and key.
 */
package itez.plat.main.model;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.base.BaseCounter;
import itez.plat.main.service.CounterService;

public class Counter extends BaseCounter<Counter> {

	/**
	 * 取本记录 moduleCode 与 key 对应的计数
	 */
	public Integer count() {
		return Ioc.get(CounterService.class).count(getModuleCode(), getKey());
	}

}
