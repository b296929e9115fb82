/*
 * Visit counter model whose count methods hand off to CountorService for a total, a per-group
 * total or a per-group-and-page total.
 */
package itez.plat.base.model;

import itez.core.runtime.service.Ioc;
import itez.plat.base.model.base.BaseCountor;
import itez.plat.base.service.CountorService;

/***
 * 访问计数模型
 * */
@SuppressWarnings("serial")
public class Countor extends BaseCountor<Countor> {

	/**
	 * Looked up from Ioc in each instance's field initializer, not held statically.
	 */
	CountorService countorSer = Ioc.get(CountorService.class);

	public Integer count() {
		return countorSer.count();
	}

	public Integer count(String groupCode) {
		return countorSer.count(groupCode);
	}

	public Integer count(String groupCode, String pageCode) {
		return countorSer.count(groupCode, pageCode);
	}
	
}
