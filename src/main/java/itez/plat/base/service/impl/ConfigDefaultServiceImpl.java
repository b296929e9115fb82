/*
 * Singleton ConfigDefault model service whose lookup by code is cached per code in the
 * ConfigDefault cache, so repeated reads of one code skip the query.
 */
package itez.plat.base.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.base.model.ConfigDefault;
import itez.plat.base.service.ConfigDefaultService;

@Define
@Singleton
public class ConfigDefaultServiceImpl extends EModelService<ConfigDefault> implements ConfigDefaultService {

	@Override
	@Cache.able(cache = "ConfigDefault", key = "#(code)")
	public ConfigDefault getByCode(String code) {
		// Matches code exactly and returns the first hit. If no row matches, the result is
		// whatever selectFirst gives for no match.
		Querys qs = Querys.and(Query.eq("code", code));
		return this.selectFirst(qs);
	}
}
