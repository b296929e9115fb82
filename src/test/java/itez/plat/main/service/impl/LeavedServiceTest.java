/*
 * Tests leave and return for the logged-in user and the summing of leave days. A past three-day
 * leave is saved first, then today's leave is taken twice and returned once, with the total
 * checked after each step. Logging out must make userLeave fail.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.EContext;
import itez.core.runtime.service.Ioc;
import itez.kit.EDate;
import itez.plat.main.model.Leaved;
import itez.plat.main.model.User;
import itez.plat.main.service.LeavedService;

import java.util.Date;

import org.junit.Test;

/** J55：请假、返回与请假天数 */
public class LeavedServiceTest {

	/** 当天请假计 1 天，重复请假不另记；返回后记下天数，与以往请假（3 天）累计；未登录不能请假 */
	@Test
	public void leaveBackDays() {
		Env.start(Env.D8, "base_leaved");
		Env.login(new User().setId("u8"));
		LeavedService ser = Ioc.get(LeavedService.class);
		// An earlier leave already returned and counted as 3 days, giving the base of the totals
		// below.
		ser.save(new Leaved().setUid("u8").setLeavedDate(EDate.addDay(new Date(), -10)).setReturnDate(EDate.addDay(new Date(), -8)).setLeavedDays(3).setReturned(1));
		ser.userLeave(Env.D8);
		// A second leave on the same day adds no days, so the total is 3 + 1 = 4.
		ser.userLeave(Env.D8);
		assertEquals(4, ser.getUserLeavedDays("u8"));
		ser.userBack(Env.D8);
		// Today's leave is the only row with leavedDays = 1, which is how it is found.
		Leaved back = ser.findById(Db.use("main").queryStr("select id from base_leaved where domain = ? and leavedDays = 1", Env.D8));
		assertEquals(Integer.valueOf(1), back.getReturned());
		assertNotNull(back.getReturnDate());
		assertEquals(4, ser.getUserLeavedDays("u8"));
		// A user with no leave records gets 0.
		assertEquals(0, ser.getUserLeavedDays("u9"));
		// After logout there is no user, so the next leave must fail.
		EContext.getSession().logout();
		try {
			ser.userLeave(Env.D8);
			fail();
		} catch (RuntimeException e) {
			assertEquals("用户未登录", e.getMessage());
		}
	}

}
