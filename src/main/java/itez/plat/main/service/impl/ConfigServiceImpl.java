/*
 * Resolves configuration values level by level and returns them as ConfigDefault objects that
 * carry the value. find picks the row of one level, getByDomainCode chains the tenant, system and
 * default lookups, and setByDomainCode updates or inserts the row of one level. getByCode,
 * setByCode and the typed getters apply this to the domain from $domain().
 */
package itez.plat.main.service.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.plat.main.model.Config;
import itez.plat.main.model.ConfigDefault;
import itez.plat.main.service.ConfigDefaultService;
import itez.plat.main.service.ConfigService;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 参数配置：租户（域代码，参数 compId）的值优先，其次系统级（domain 为空）的值，再次默认配置的值
 */
@Define
@Singleton
public class ConfigServiceImpl extends EModelService<Config> implements ConfigService {

	@Inject
	ConfigDefaultService defSer;

	/** 指定级别的配置行，compId 为空即系统级 */
	private Config find(String compId, String code) {
		Querys qs = Querys.and(Query.eq("code", code));
		// A blank compId matches rows whose domain is null or empty; otherwise only rows with
		// exactly that domain match.
		qs.add(EStr.isEmpty(compId) ? Querys.or(Query.nu("domain"), Query.eq("domain", "")) : Querys.and(Query.eq("domain", compId)));
		return selectFirst(qs, null, false);
	}

	/**
	 * 默认配置（副本，无默认时新建）取该级别的值；租户无值时取系统级的值，均无时为默认配置，再无则为 null
	 */
	@Override
	public ConfigDefault getByDomainCode(String compId, String code) {
		ConfigDefault def = defSer.getByCode(code);
		Config c = find(compId, code);
		if (c == null && EStr.notEmpty(compId))
			c = find(null, code);
		if (c == null)
			return def;
		// The default is copied before setValue so the instance returned by defSer is never
		// altered. Example: tenant "a" has no row and the system row holds "5", so the result is a
		// copy of the default with value "5". With no row at any level, the default object itself
		// is returned uncopied.
		return (def == null ? new ConfigDefault().setCode(code) : def.copy()).setValue(c.getValue());
	}

	@Override
	public void setByDomainCode(String compId, String code, String config) {
		Config c = find(compId, code);
		if (c != null) {
			// Only the value changes on update; the row's id, domain and dates stay as they were.
			update(c.setValue(config));
			return;
		}
		Date now = new Date();
		c = new Config().setId($UUID()).setDomain(EStr.isEmpty(compId) ? null : compId).setCode(code).setValue(config).setCdate(now).setMdate(now);
		// 经 Db 保存：系统级配置的 domain 须为空，不由模型按当前域补全
		dbo().save(dao()._getTable().getName(), c.toRecord());
	}

	@Override
	public ConfigDefault getByCode(String code) {
		return getByDomainCode($domain(), code);
	}

	@Override
	public void setByCode(String code, String config) {
		setByDomainCode($domain(), code, config);
	}

	@Override
	public String getValue(String code) {
		ConfigDefault c = getByCode(code);
		return c == null ? null : c.getValue();
	}

	@Override
	public Boolean getBool(String code) {
		String v = getValue(code);
		// Boolean.valueOf gives true only for "true" in any letter case; "1" or "yes" give false.
		return EStr.isEmpty(v) ? null : Boolean.valueOf(v.trim());
	}

	@Override
	public Integer getInt(String code) {
		String v = getValue(code);
		// A non-numeric value throws NumberFormatException.
		return EStr.isEmpty(v) ? null : Integer.valueOf(v.trim());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getBy(String code) {
		// The value is always a String, so a T other than String or Object throws
		// ClassCastException where the caller assigns the result.
		return (T) getValue(code);
	}

	/** 分组内各默认配置，值为当前域的配置值 */
	@Override
	public List<Record> getByGroup(String groupCode) {
		// For each default in the group this runs the cached default lookup plus up to two
		// config-row queries.
		return defSer.getByGroup(groupCode).stream().map(d -> getByDomainCode($domain(), d.getCode()).toRecord()).collect(Collectors.toList());
	}

}
