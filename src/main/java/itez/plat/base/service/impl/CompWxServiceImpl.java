/*
 * Singleton CompWx model service whose lookup by appId is cached per appId in the COMPWX_BY_APPID
 * cache.
 */
package itez.plat.base.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.base.model.CompWx;
import itez.plat.base.service.CompWxService;

@Define
@Singleton
public class CompWxServiceImpl extends EModelService<CompWx> implements CompWxService {

	@Override
	@Cache.able(cache = "COMPWX_BY_APPID", key = "#(appId)")
	public CompWx findByAppId(String appId){
		// Matches appId exactly and returns the first hit, so duplicate appIds resolve to
		// whichever row the query returns first.
		Querys qs = Querys.and(Query.eq("appId", appId));
		return this.selectFirst(qs);
	}
}
