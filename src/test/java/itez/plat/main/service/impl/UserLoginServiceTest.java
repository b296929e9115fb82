/*
 * Exercises UserLoginService on one tenant: failed password logins counted against a lock policy,
 * unlocking, password rule checks, and a single sign-on token round trip. The two loginErr helpers
 * turn the exception thrown by pwdLogin into its message and return null on success, so each
 * attempt can be asserted as a string. They use the static ls, which the test must set before
 * calling them.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.PolicyLock;
import itez.plat.main.model.PolicyPwd;
import itez.plat.main.model.User;
import itez.plat.main.service.PolicyLockService;
import itez.plat.main.service.PolicyPwdService;
import itez.plat.main.service.UserLoginService;
import itez.plat.main.service.UserService;

import org.junit.Test;

/** J37：密码登录与锁定、解锁，密码规则，单点登录 Token */
public class UserLoginServiceTest {

	static UserLoginService ls;

	static String loginErr(String pass) {
		return loginErr(new User().setLoginName("ut6d"), pass);
	}

	static String loginErr(User inp, String pass) {
		try {
			ls.pwdLogin(inp, pass, "main");
		} catch (RuntimeException e) {
			return e.getMessage();
		}
		return null;
	}

	/** 错误密码累计到锁定（换用手机号登录也计入同一账号）；锁定后正确密码也被拒绝，解锁后可登录 */
	@Test
	public void loginLockAndSso() {
		Env.start(Env.D6, "base_user", "base_policy_lock", "base_policy_pwd", "base_policy_account");
		ls = Ioc.get(UserLoginService.class);
		// 本租户自有的 main 锁定策略优先于缺省策略
		Ioc.get(PolicyLockService.class).save(new PolicyLock().setCode("main").setCaption("三次锁定").setRetryCnt(3).setLockMins(30).setForever(false).setDef(false));
		User u = new User().setCaption("赵六").setLoginName("ut6d").setPhone("13900000006").setMember(1).setLevel(0);
		Ioc.get(UserService.class).add(u, "Right6");

		// With a retry count of 3, the first wrong password gives the plain error and the second,
		// made by phone number, reports one attempt left. The third locks the account, so phone
		// and login name count toward the same account.
		assertEquals("密码错误！", loginErr("bad"));
		assertTrue(loginErr(new User().setPhone("13900000006"), "bad").contains("您还可以尝试 1 次"));
		assertTrue(loginErr("bad").contains("该账号已被锁定"));
		assertTrue(loginErr(new User().setPhone("13900000006"), "Right6").contains("该账号已被锁定"));
		// Only three failures are recorded, so the rejected correct-password attempt on the locked
		// account did not add to the count.
		assertEquals(3, ls.getLockInfo(new User().setLoginName("ut6d")).getFailCnt());
		// removeLockList takes the user id and clears the lock, after which the correct password
		// is accepted again.
		ls.removeLockList(u.getId());
		assertNull(loginErr("Right6"));

		Ioc.get(PolicyPwdService.class).save(new PolicyPwd().setCode("p6").setCaption("八位含数字").setMins(8).setMaxs(16).setHasNum(1).setHasLesChar(0).setHasCapChar(0).setHasSpeSign(0).setStrong(0).setDef(false));
		// Policy p6 requires 8 to 16 characters with a digit. Three characters fail the length
		// rule first, eight letters fail the digit rule, and seven letters plus a digit pass.
		assertEquals("密码长度不能小于 8 个字符!", ls.pwdVali("abc", "p6").getMsg());
		assertEquals("密码中必须包含数字!", ls.pwdVali("abcdefgh", "p6").getMsg());
		assertTrue(ls.pwdVali("abcdefg1", "p6").getState());
		// 未知的策略代码取默认策略
		assertNotNull(ls.pwdVali("abcdefg1", "nosuch"));

		// 单点登录链接按 DomainTemplate 指向本租户
		String link = ls.ssoRouter(u.getId());
		assertTrue(link, link.startsWith("http://127.0.0.1:8080/" + u.getDomain() + "/plat/ssoLogin?token="));
		// The token is the text after "token=", which is 6 characters long, in the returned link,
		// and ssoLogin maps it back to the same user.
		assertEquals(u.getId(), ls.ssoLogin(link.substring(link.indexOf("token=") + 6)).getId());
	}

}
