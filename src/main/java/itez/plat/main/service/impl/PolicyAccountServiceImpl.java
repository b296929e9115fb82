/*
 * Manages policy accounts. A record with a null domain is a preset shared by tenants, and a record
 * with a domain is that tenant's own copy. getPolicy resolves a code to the tenant's copy or a
 * used preset, caching the result under CACHE_NAME by code; the "main" account is created on first
 * need. modify, exportIn, removes, removeDefPolicy and cleanGlobals change these rows and evict
 * the matching cache entries, tenant-scoped or global.
 */
package itez.plat.main.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Lists;
import com.google.inject.Singleton;
import com.jfinal.plugin.activerecord.IAtom;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.SqlPara;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.util.ECacheKit;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EArr;
import itez.kit.EDate;
import itez.kit.EStr;
import itez.kit.EUid;
import itez.kit.restful.EMap;
import itez.plat.main.model.PolicyAccount;
import itez.plat.main.service.PolicyAccountService;

import java.sql.SQLException;
import java.util.List;

@Define
@Singleton
public class PolicyAccountServiceImpl extends EModelService<PolicyAccount> implements PolicyAccountService {

	/**
	 * Code of the only account that getPolicy creates automatically when missing.
	 */
	private final static String DEF_ACC_NAME = "main";
	private final static String CACHE_NAME = "PolicyAcc";

	@Override
	public List<Record> getDefPolicys(String moduleCode) {
		EMap paras = EMap.by("domain", $domain()).set("moduleCode", moduleCode);
		// Query text comes from the named SQL template main.GetDefAccountPolicy, filled with the
		// current domain and the module code.
		SqlPara sql = dbo().getSqlPara("main.GetDefAccountPolicy", paras);
		return dbo().find(sql);
	}

	@Override
	public PolicyAccount modify(PolicyAccount acc) {
		// The branch is chosen by id and domain. An empty id creates a new preset: duplicate codes
		// throw, and the row gets domain null and used 1.
		if (EStr.isEmpty(acc.getId())) {
			// 新建主控制台管理账户
			if (findByCode(acc.getCode()) != null) {
				throw new RuntimeException("方案代码：" + acc.getCode() + " 已存在！");
			}
			acc.setId(EUid.generator()).setDomain(null);
			acc.setUsed(1);
			dbo().save(acc._getTable().getName(), acc.toRecord());
		} else if (EStr.isEmpty(acc.getDomain())) { // 第一次修改认证管理
			// 主控制台底下的主控制台账户的修改，需要新建
			acc.setId(EUid.generator()).setDomain($domain());
			// Editing a preset from a tenant saves a new row with a new id in the current domain,
			// leaving the preset row unchanged.
			save(acc);

			// 清理缓存
			ECacheKit.remove(CACHE_NAME, acc.getCode());
		} else if (acc.getDomain().equals("__DEF__")) { // 缺省方案
			// The "__DEF__" marker means edit the preset itself: domain goes back to null and the
			// row is updated in place.
			acc.setDomain(null);
			dbo().update(acc._getTable().getName(), acc.toRecord());
		} else { // 第二次创建方案以后的修改，进行覆盖即可
			String domain = acc.getDomain();// 使用原来的方案占用域
			// Finds the tenant's existing copy for this code to decide between insert and update.
			Querys qs = Querys.and(Query.eq("domain", domain)).add(Query.eq("code", acc.getCode()));
			PolicyAccount exist = selectFirst(qs, null, false);
			if (exist == null) {
				acc.setId(EUid.generator());// 防止方案传递过来的 id 是主方案的 id
				save(acc);
			} else {
				update(acc);
			}

			// 清理缓存
			ECacheKit.removeBase(ECacheKit.appendTenant(domain, CACHE_NAME), acc.getCode());
		}
		return acc;
	}

	@Override
	public void exportIn(String json) {
		final List<PolicyAccount> adds = Lists.newArrayList();

		// Every element is checked before any write, so one existing code aborts the whole import
		// with nothing saved. Each element is stored as a used preset.
		JSONArray arrs = JSON.parseArray(json);
		int l = arrs.size();
		for (int i = 0; i < l; i++) {
			PolicyAccount acc = arrs.getObject(i, PolicyAccount.class);
			if (findByCode(acc.getCode()) != null) {
				throw new RuntimeException("方案代码：" + acc.getCode() + " 已存在！");
			}
			ECacheKit.remove(CACHE_NAME, acc.getCode());
			acc.setId(EUid.generator()).setDomain(null);
			acc.setUsed(1);
			adds.add(acc);
		}

		dbo().tx(new IAtom() {

			@Override
			public boolean run() throws SQLException {
				// Commits only when EArr.vali accepts the batch result; otherwise the transaction
				// rolls back.
				int[] result = dbo().batchSave(adds, adds.size());
				return EArr.vali(result);
			}

		});
	}

	@Override
	@Cache.able(cache = CACHE_NAME, key = "code")
	public PolicyAccount getPolicy(String code) {
		PolicyAccount acc = getPolicyBase(code);
		if (acc != null) {
			return acc;
		}

		// Only the "main" code falls back to creation; any other unknown code returns null.
		if (code.equals(DEF_ACC_NAME)) {
			acc = getDefaultMainPolicy();
		}
		return acc;
	}

	// 获取缺省的 main 方案，若无，则进行创建
	private synchronized PolicyAccount getDefaultMainPolicy() {
		PolicyAccount acc = getPolicyBase(DEF_ACC_NAME);
		if (acc == null) {
			acc = createDefaultMainPolicy();
		}
		return acc;
	}

	private PolicyAccount getPolicyBase(String code) {
		Querys qs = Querys.and(Query.eq("code", code));
		// Matches the current tenant's row or a used preset, ordered by domain descending and then
		// newest cdate, taking the first.
		Querys qsub = Querys.or(Query.eq("domain", $domain()))
				.add(Querys.and(Query.nu("domain")).add(Query.eq("used", 1)));

		return selectFirst(qs.add(qsub), "domain desc, cdate desc", false);
	}

	private PolicyAccount createDefaultMainPolicy() {
		// Default settings of the auto-created "main" account; it is saved as a preset with domain
		// null.
		PolicyAccount policy = new PolicyAccount();
		policy.setId(EUid.generator()).setModuleCode("main");
		policy.setCode(DEF_ACC_NAME).setCaption("主控制台");
		policy.setAppCaption("主控制台").setAppUrl("/plat").setSigninUrl("/plat/initLogin");
		policy.setEnable(true).setSessPrefix("main").setModes("pwd,email,weixin").setModeDef("pwd");
		policy.setPwdAuto(false).setPwdIden("loginName,email");
		policy.setPwdValiPolicy("main").setPwdLockPolicy("main");
		policy.setRegAble(false).setRegAttr("caption").setValis("").setRegMember(1);
		policy.setCdate(EDate.getDate()).setMdate(EDate.getDate()).setUsed(1);

		List<PolicyAccount> policys = Lists.newArrayList();
		policys.add(policy);
		dbo().batchSave(policys, 1);
		return policy;
	}

	@Override
	public PolicyAccount getPolicyDef(String code) {
		// Preset lookup only: null domain and used 1.
		Querys qs = Querys.and(Query.eq("code", code)).add(Query.nu("domain"))
				.add(Query.eq("used", 1));
		return selectFirst(qs, null, false);
	}

	@Override
	public void removes(String ids) {
		List<PolicyAccount> accs = findByIds(ids);
		accs.forEach(acc -> {
			// Tenant copies are deleted outright, while presets go through removeDefPolicy and its
			// tenant-usage check.
			if (EStr.notEmpty(acc.getDomain())) {
				acc.delete();
				ECacheKit.remove(CACHE_NAME, acc.getCode());
			} else {
				removeDefPolicy(acc.getCode());
			}
		});
	}

	@Override
	public void removeDefPolicy(String code) {
		// Refuses while any tenant copy with this code exists. Otherwise the preset is disabled
		// rather than deleted, and its cache entry is cleared globally.
		Querys qs = Querys.and(Query.eq("code", code)).add(Query.nn("domain"));
		List<PolicyAccount> accs = select(qs, null, null, false);
		if (accs.size() > 0) {
			throw new RuntimeException("该预置方案还有租户在使用，请先清除租户的自有方案再进行删除！");
		}

		PolicyAccount acc = getPolicyDef(code);
		if (null != acc) {
			acc.disable();
		}

		ECacheKit.removeGlobal(CACHE_NAME, code);
	}

	@Override
	public List<Record> getGlobals(String code) {
		// Listing comes from the named SQL template main.GetGlobalPolicyAccount, filtered by code.
		SqlPara sql = dbo().getSqlPara("main.GetGlobalPolicyAccount", EMap.by("code", code));
		return dbo().find(sql);
	}

	@Override
	public void cleanGlobals(String code, String doms) {
		// doms is turned into an SQL IN list. Each matching tenant copy has its cache entry
		// evicted in its own tenant scope and is then deleted.
		Querys qs = Querys.and(Query.eq("code", code)).add(Query.in("domain", EStr.ids2sqlIn(doms)));
		List<PolicyAccount> list = select(qs, null, null, false);
		for (PolicyAccount acc : list) {
			ECacheKit.removeBase(ECacheKit.appendTenant(acc.getDomain(), CACHE_NAME), acc.getCode());
			acc.delete();
		}
	}

}
