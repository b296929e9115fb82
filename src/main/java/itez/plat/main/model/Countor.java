/*
 * Adds count shortcuts to a visit-count record: each overload passes this record's subDomain, plus
 * any given group and page codes, to CountorService.
 */
package itez.plat.main.model;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.base.BaseCountor;
import itez.plat.main.service.CountorService;

public class Countor extends BaseCountor<Countor> {
	CountorService countorSer = Ioc.get(CountorService.class);

	public Integer count() {
		return countorSer.count(getSubDomain());
	}

	public Integer count(String groupCode) {
		return countorSer.count(getSubDomain(), groupCode);
	}

	public Integer count(String groupCode, String pageCode) {
		return countorSer.count(getSubDomain(), groupCode, pageCode);
	}

}
