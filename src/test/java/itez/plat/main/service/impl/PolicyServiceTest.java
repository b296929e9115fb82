/*
 * Drives lock and account policies through the general policy service and the per-type services
 * with EPara input built from Env requests. Lock policies are added, rejected on a repeated code,
 * changed and removed, and lookup of a removed code still returns a policy. Changing the default
 * account scheme creates the tenant's own copy, and the default then cannot be removed.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.service.Ioc;
import itez.kit.EPara;
import itez.plat.main.model.PolicyAccount;
import itez.plat.main.model.PolicyLock;
import itez.plat.main.service.PolicyAccountService;
import itez.plat.main.service.PolicyLockService;
import itez.plat.main.service.PolicyService;
import itez.plat.main.service.impl.PolicyServiceImpl.POLICYS;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** J38：安全策略管理 */
public class PolicyServiceTest {

	/**
	 * Takes key, value pairs in order; an odd count makes kvs[i + 1] run past the end of the
	 * array.
	 */
	static EPara para(String... kvs) {
		Map<String, String> m = new HashMap<>();
		for (int i = 0; i < kvs.length; i += 2) {
			m.put(kvs[i], kvs[i + 1]);
		}
		// Parameters always belong to tenant ut6.
		return new EPara(Env.request(Env.D6, m), false, null);
	}

	/** 新增、重复代码、修改、删除锁定策略；策略查找从不为空；租户自有账号方案覆盖缺省方案 */
	@Test
	public void policyAdmin() {
		Env.start(Env.D6, "base_policy_lock", "base_policy_account");
		PolicyService ps = Ioc.get(PolicyService.class);
		PolicyLockService locks = Ioc.get(PolicyLockService.class);
		// The list is expected to hold three policy types.
		assertEquals(3, ps.getPolicyList().size());

		ps.modify(POLICYS.LOCK, para("code", "l6", "caption", "四次锁定", "retryCnt", "4", "lockMins", "10", "forever", "false", "def", "false"));
		try {
			// A second add with code l6 is rejected with a message naming the code.
			ps.modify(POLICYS.LOCK, para("code", "l6", "caption", "重复"));
			fail();
		} catch (RuntimeException e) {
			assertEquals("策略代码：l6 已存在！", e.getMessage());
		}
		PolicyLock l = locks.getPolicy("l6");
		assertEquals(Env.D6, l.getDomain());
		assertTrue(ps.getDetails(POLICYS.LOCK).stream().anyMatch(r -> "l6".equals(r.getStr("code"))));
		// An id in the parameters makes this an update; only retryCnt changes, from 4 to 2.
		ps.modify(POLICYS.LOCK, para("id", l.getId(), "retryCnt", "2"));
		assertEquals(2, (int) locks.getPolicy("l6").getRetryCnt());
		ps.remove(POLICYS.LOCK, l.getId());
		// After removal, lookup of l6 still returns some other policy with its settings filled,
		// not null.
		assertNotEquals("l6", locks.getPolicy("l6").getCode());
		assertNotNull(locks.getPolicy("l6").getRetryCnt());

		// 修改缺省的 main 方案即建立本租户的自有方案，缺省方案此后不可删除
		PolicyAccountService accs = Ioc.get(PolicyAccountService.class);
		PolicyAccount def = accs.getPolicy("main");
		// Changing the default main scheme stores a copy for ut6, which both the default list and
		// the global list then show.
		ps.modify(POLICYS.ACCOUNT, para("id", def.getId(), "code", "main", "moduleCode", "main", "caption", "本单位"));
		assertEquals("本单位", accs.getDefPolicys("main").stream().filter(r -> "main".equals(r.getStr("code"))).findFirst().get().getStr("caption"));
		assertTrue(accs.getGlobals("main").stream().anyMatch(r -> Env.D6.equals(r.getStr("domain"))));
		try {
			accs.removeDefPolicy("main");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("还有租户在使用"));
		}
		// Removes the tenant's own main scheme created above, found by its domain in the global
		// list.
		ps.remove(POLICYS.ACCOUNT, accs.getGlobals("main").stream().filter(r -> Env.D6.equals(r.getStr("domain"))).findFirst().get().getStr("id"));
	}

}
