/*
 * Resolves the account lock policy to apply, preferring a policy with the requested code, then the
 * default policy, and creating the default when none is stored. Both getPolicy methods end in the
 * same default lookup, so a missing policy never reaches the caller.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.kit.EUid;
import itez.plat.main.model.PolicyLock;
import itez.plat.main.service.PolicyLockService;

/**
 * 帐号锁定策略：按策略代码查找（租户自有优先于缺省），找不到时取默认策略，从不返回 null
 */
@Define
@Singleton
public class PolicyLockServiceImpl extends EModelService<PolicyLock> implements PolicyLockService {

	private final static String DEF_CODE = "main";
	// 默认策略：标记为 def 的策略，或代码为 main 的策略
	private final static Querys DEF_QS = Querys.or(Query.eq("def", true)).add(Query.eq("code", DEF_CODE));

	@Override
	public PolicyLock getPolicy() {
		// Sorting def first puts a policy flagged as default ahead of a plain policy that is only
		// coded main.
		PolicyLock p = selectFirst(DEF_QS, "def desc, domain desc");
		return p != null ? p : createDefault();
	}

	@Override
	public PolicyLock getPolicy(String code) {
		// An empty code skips the query and goes straight to the default.
		PolicyLock p = EStr.isEmpty(code) ? null : selectFirst(Querys.and(Query.eq("code", code)), "domain desc");
		return p != null ? p : getPolicy();
	}

	// 缺省的 main 策略（所有租户共用）：连续失败 5 次锁定 30 分钟
	private synchronized PolicyLock createDefault() {
		// Re-checks under the lock so that concurrent callers in this process insert only one
		// default row.
		PolicyLock p = selectFirst(DEF_QS, "def desc, domain desc");
		if (p == null) {
			p = new PolicyLock().setId(EUid.generator()).setCode(DEF_CODE).setCaption("默认锁定策略");
			p.setRetryCnt(5).setLockMins(30).setForever(false).setDef(true);
			// Saved as a raw record with its own generated id and no domain set.
			dbo().save(p._getTable().getName(), p.toRecord());
		}
		return p;
	}

}
