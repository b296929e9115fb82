/*
 * Maps external host names (topDomain) to the subdomain that owns them (sysDomain), with the owner
 * always taken from $domain(). setBind creates a binding or confirms one already held by the
 * caller. removeBind deletes only the caller's own bindings, and getBind resolves a host to its
 * owner. setBind and removeBind trim and lower-case their input, while getBind only lower-cases
 * it.
 */
package itez.plat.site.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.runtime.service.common.ISiteDomain;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.site.model.Domain;
import itez.plat.site.service.DomainService;

import java.util.List;

/**
 * 域名绑定：topDomain 为外部域名，sysDomain 为其所属子域
 */
@Define
@Singleton
public class DomainServiceImpl extends EModelService<Domain> implements DomainService, ISiteDomain {

	@Override
	public List<Domain> getBinds() {
		return select(Querys.and(Query.eq("sysDomain", $domain())), "topDomain");
	}

	@Override
	public Domain setBind(String domain) {
		String top = domain.trim().toLowerCase();
		// A host already bound to the current domain is returned as it is, so calling setBind
		// again is harmless; only a binding owned by another domain raises.
		Domain bind = selectFirst(Querys.and(Query.eq("topDomain", top)));
		if (bind == null) {
			bind = new Domain().setTopDomain(top).setSysDomain($domain());
			save(bind);
		} else if (!bind.getSysDomain().equals($domain())) {
			throw new RuntimeException("该域名已被其他子域绑定：" + top);
		}
		return bind;
	}

	@Override
	public void removeBind(String domain) {
		// Matching on sysDomain as well means a domain can delete only its own binding; an unknown
		// host deletes nothing.
		Querys qs = Querys.and(Query.eq("topDomain", domain.trim().toLowerCase())).add(Query.eq("sysDomain", $domain()));
		select(qs).forEach(Domain::delete);
	}

	@Override
	public String getBind(String host) {
		Domain bind = selectFirst(Querys.and(Query.eq("topDomain", host.toLowerCase())));
		// An unbound host yields null.
		return bind == null ? null : bind.getSysDomain();
	}
}
