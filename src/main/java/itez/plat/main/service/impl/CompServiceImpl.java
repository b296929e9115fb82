/*
 * Read-only lookups of enabled companies. getAllComp lists every company with used = 1,
 * getByDomain finds the enabled company for one domain code, and findByDomain returns that same
 * result through the core ICompService interface.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.runtime.service.common.IComp;
import itez.core.runtime.service.common.ICompService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.main.model.Comp;
import itez.plat.main.service.CompService;

import java.util.List;

/**
 * 公司服务。base_comp 的 domain 列是公司自身的子域，故查询不附加租户条件
 */
@Define
@Singleton
public class CompServiceImpl extends EModelService<Comp> implements CompService, ICompService {

	@Override
	public List<Comp> getAllComp() {
		return select(Querys.and(Query.eq("used", 1)), "domain", null, false);
	}

	@Override
	public Comp getByDomain(String domain) {
		Querys qs = Querys.and(Query.eq("domain", domain)).add(Query.eq("used", 1));
		// A company whose used is not 1 is never returned, even when its domain matches.
		return selectFirst(qs, null, false);
	}

	@Override
	public IComp findByDomain(String domain) {
		return getByDomain(domain);
	}
}
