/*
 * Resolves the password policy to apply, preferring a policy with the requested code, then the
 * default policy, and creating the default when none is stored. Both getPolicy methods end in the
 * same default lookup, so a missing policy is never returned.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.kit.EUid;
import itez.plat.main.model.PolicyPwd;
import itez.plat.main.service.PolicyPwdService;

/**
 * 密码策略：按策略代码查找（租户自有优先于缺省），找不到时取默认策略，从不返回 null
 */
@Define
@Singleton
public class PolicyPwdServiceImpl extends EModelService<PolicyPwd> implements PolicyPwdService {

	private final static String DEF_CODE = "main";
	// 默认策略：标记为 def 的策略，或代码为 main 的策略
	private final static Querys DEF_QS = Querys.or(Query.eq("def", true)).add(Query.eq("code", DEF_CODE));

	@Override
	public PolicyPwd getPolicy() {
		// The def desc ordering prefers an explicitly flagged default over a policy that only has
		// the code main.
		PolicyPwd p = selectFirst(DEF_QS, "def desc, domain desc");
		return p != null ? p : createDefault();
	}

	@Override
	public PolicyPwd getPolicy(String code) {
		// An empty code falls through to the default policy without querying.
		PolicyPwd p = EStr.isEmpty(code) ? null : selectFirst(Querys.and(Query.eq("code", code)), "domain desc");
		return p != null ? p : getPolicy();
	}

	// 缺省的 main 策略（所有租户共用）：长度 6 至 20 个字符，不要求字符种类
	private synchronized PolicyPwd createDefault() {
		// Checked again inside the synchronized method so that two callers racing past getPolicy
		// insert only one default.
		PolicyPwd p = selectFirst(DEF_QS, "def desc, domain desc");
		if (p == null) {
			p = new PolicyPwd().setId(EUid.generator()).setCode(DEF_CODE).setCaption("默认密码策略");
			p.setMins(6).setMaxs(20).setHasNum(0).setHasLesChar(0).setHasCapChar(0).setHasSpeSign(0).setStrong(0).setDef(true);
			// Written directly as a record with an explicit id and no domain.
			dbo().save(p._getTable().getName(), p.toRecord());
		}
		return p;
	}

}
