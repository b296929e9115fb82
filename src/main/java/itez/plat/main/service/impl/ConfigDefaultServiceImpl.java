/*
 * Reads default configuration rows by code or group, and manages the per-tenant value rows of one
 * code through ConfigService, which owns those rows: listing, deleting and writing them for given
 * domain codes.
 */
package itez.plat.main.service.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.plat.main.model.ConfigDefault;
import itez.plat.main.service.ConfigDefaultService;
import itez.plat.main.service.ConfigService;

import java.util.List;

/**
 * 默认配置；集团级别配置即各租户（以域代码区分，参数 compId/compIds 为域代码）在 base_config 中的值
 */
@Define
@Singleton
public class ConfigDefaultServiceImpl extends EModelService<ConfigDefault> implements ConfigDefaultService {

	@Inject
	ConfigService configSer;

	@Override
	@Cache.able(cache = "ConfigDefault", key = "code")
	public ConfigDefault getByCode(String code) {
		return selectFirst(Querys.and(Query.eq("code", code)));
	}

	@Override
	public List<ConfigDefault> getByGroup(String group) {
		return select(Querys.and(Query.eq("groupCode", group)));
	}

	/** 各租户的配置值 */
	@Override
	public List<Record> getCompsVal(String code) {
		// In SQL, NULL <> '' is not true, so rows with a null domain are excluded along with the
		// empty ones.
		Querys qs = Querys.and(Query.eq("code", code)).add(Query.ne("domain", ""));
		return parseRecords(configSer.select(qs, "domain", null, false));
	}

	@Override
	public void cleanCompsVal(String code, String compId) {
		Querys qs = Querys.and(Query.eq("code", code)).add(Query.eq("domain", compId));
		// Every matching row is deleted by id, so duplicate rows for one tenant and code all go.
		configSer.select(qs, null, null, false).forEach(c -> configSer.deleteById(c.getId()));
	}

	@Override
	public void setCompsVal(String code, String compIds, String value) {
		// Each domain goes through setByDomainCode, which updates that tenant's row if it exists
		// and inserts one otherwise.
		for (String domain : EStr.toArray(compIds))
			configSer.setByDomainCode(domain, code, value);
	}

}
