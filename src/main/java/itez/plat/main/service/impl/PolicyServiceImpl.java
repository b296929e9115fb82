/*
 * Lists, reads, edits and removes the three kinds of security policy, each selected by a POLICYS
 * value. Account-scheme edits and removals go to PolicyAccountService. Password and lock policies
 * are handled here through a dao obtained from each kind's model class.
 */
package itez.plat.main.service.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EService;
import itez.core.wrapper.dbo.model.EModel;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EPara;
import itez.kit.EStr;
import itez.kit.restful.EMap;
import itez.plat.main.model.PolicyAccount;
import itez.plat.main.model.PolicyLock;
import itez.plat.main.model.PolicyPwd;
import itez.plat.main.service.PolicyAccountService;
import itez.plat.main.service.PolicyService;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 安全策略管理：账号方案交给 PolicyAccountService，密码策略与锁定策略直接读写
 */
@Define
@Singleton
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PolicyServiceImpl extends EService implements PolicyService {

	/** 安全策略种类 */
	public enum POLICYS {
		ACCOUNT("账号方案", PolicyAccount.class), PWD("密码策略", PolicyPwd.class), LOCK("锁定策略", PolicyLock.class);

		private final String caption;
		private final Class<? extends EModel> model;

		POLICYS(String caption, Class<? extends EModel> model) {
			this.caption = caption;
			this.model = model;
		}

		public String getCaption() {
			return caption;
		}

		/**
		 * Builds a model through its no-argument constructor to reach its dao. Reflection failures
		 * are rethrown unchecked.
		 */
		private EModel dao() {
			try {
				return (EModel) model.getDeclaredConstructor().newInstance().dao();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Inject
	PolicyAccountService accSer;

	@Override
	public List<EMap> getPolicyList() {
		// The code entry is the enum name, so it can be passed back as a POLICYS value.
		return Arrays.stream(POLICYS.values()).map(p -> EMap.by("code", p.name()).set("caption", p.caption)).collect(Collectors.toList());
	}

	/**
	 * 当前租户可见的策略（自有及缺省）
	 */
	@Override
	public List<Record> getDetails(POLICYS policy) {
		// No conditions are given, and rows are ordered by code and then domain.
		return parseRecords(policy.dao().select(null, "code, domain", null));
	}

	/**
	 * 无 id 时新增（策略代码在本租户内唯一），否则修改
	 */
	@Override
	public void modify(POLICYS policy, EPara para) {
		if (policy == POLICYS.ACCOUNT) {
			accSer.modify(para.getModel(PolicyAccount.class));
			return;
		}
		EModel m = para.getModel(policy.model);
		// An existing id means an edit, so no duplicate check is made.
		if (EStr.notEmpty(m.getStr("id"))) {
			m.update();
			return;
		}
		String code = m.getStr("code");
		// With no current domain the check matches rows whose domain is null, so codes stay unique
		// within the shared set too.
		Querys qs = Querys.and(Query.eq("code", code)).add($domain() == null ? Query.nu("domain") : Query.eq("domain", $domain()));
		if (policy.dao().selectFirst(qs, null, false) != null) {
			throw new RuntimeException("策略代码：" + code + " 已存在！");
		}
		m.save();
	}

	@Override
	public void remove(POLICYS policy, String policyId) {
		if (policy == POLICYS.ACCOUNT) {
			accSer.removes(policyId);
			return;
		}
		// Each model found for policyId is deleted one at a time.
		policy.dao().findByIds(policyId).forEach(m -> ((EModel) m).delete());
	}

}
