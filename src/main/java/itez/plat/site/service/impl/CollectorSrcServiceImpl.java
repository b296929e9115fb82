/*
 * Lists and saves collection sources scoped to the public marker domain plus the current domain;
 * addSrc files domainless sources as public, so any domain's listing can include them.
 */
package itez.plat.site.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.plat.site.model.CollectorSrc;
import itez.plat.site.service.CollectorSrcService;

import java.util.List;

/**
 * 采集网站
 * 
 */
@Define
@Singleton
public class CollectorSrcServiceImpl extends EModelService<CollectorSrc>
		implements CollectorSrcService {

	/**
	 * 获取采集网站列表
	 * 
	 * @return
	 */
	@Override
	public List<CollectorSrc> getSrcList() {
		// Super admins get every row, whatever its domain.
		if ($user().checkSupAdmin()) {
			return selectAll();
		} else {
			Querys qs = Querys.or(Query.eq("domain", CollectorCommon.PUBLIC_DOMAIN)).add(
					Query.eq("domain", $domain()));
			return select(qs, null, null, false);
		}
	}

	/**
	 * 获取采集网站列表
	 * 
	 * @return
	 */
	@Override
	public List<CollectorSrc> getSrcList(String type) {
		String domain = $domain();
		Querys qs = Querys.and();
		// An empty type skips the type filter, leaving only the domain scope.
		if (EStr.notEmpty(type)) {
			qs.add(Query.eq("type", type));
		}

		// Nested OR under the outer AND: the type matches and the domain is public or current.
		qs.add(Querys.or(Query.eq("domain", CollectorCommon.PUBLIC_DOMAIN)).add(
				Query.eq("domain", domain)));

		return select(qs, null, null, false);
	}

	@Override
	public void addSrc(CollectorSrc src) {
		if (EStr.isEmpty(src.getDomain()))
			src.setDomain(CollectorCommon.PUBLIC_DOMAIN);
		saveOrUpdate(src);
	}
}
