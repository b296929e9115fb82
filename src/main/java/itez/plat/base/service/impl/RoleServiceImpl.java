/*
 * Singleton Role model service that caches single-role lookups per id in ROLE_BY_ID and multi-role
 * lookups in ROLE_BY_IDS.
 */
package itez.plat.base.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.plat.base.model.Role;
import itez.plat.base.service.RoleService;

import java.util.List;

@Define
@Singleton
public class RoleServiceImpl extends EModelService<Role> implements RoleService {


	/* CACHES */

	@Override
	@Cache.able(cache = "ROLE_BY_ID", key = "#(id)")
	public Role findById(String id){
		return super.findById(id);
	}

	/**
	 * The cache key is built from the ids array through EStr.parseArray, so repeated lookups with
	 * the same ids share one entry.
	 */
	@Override
	@Cache.able(cache = "ROLE_BY_IDS", key ="#(EStr.parseArray(ids))")
	public List<Role> findByIda(String... ids){
		return super.findByIda(ids);
	}
}
