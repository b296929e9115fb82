/*
 * Tracks leave for the logged-in user. userLeave opens a record with returned = 0, userBack closes
 * the open record with its return date and day count, and getUserLeavedDays sums days over all of
 * a user's records. Both write paths find the open record through getLeaving and require a login.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EDate;
import itez.kit.EStr;
import itez.plat.main.model.Leaved;
import itez.plat.main.service.LeavedService;

import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * 请假记录：当前登录用户请假（returned=0）、返回（记下返回日期与天数，returned=1）
 */
@Define
@Singleton
public class LeavedServiceImpl extends EModelService<Leaved> implements LeavedService {

	/** 当前用户在 compId（域）下请假，已在请假中时不重复记录 */
	@Override
	public void userLeave(String compId) {
		String uid = loginUid();
		if (getLeaving(compId, uid) != null)
			return;
		// Stores the current domain when compId is blank, matching the lookup in getLeaving.
		new Leaved().setDomain(EStr.ifEmpty(compId, $domain())).setUid(uid).setLeavedDate(new Date()).setReturned(0).save();
	}

	/** 当前用户在 compId（域）下的请假返回，未在请假中时不做处理 */
	@Override
	public void userBack(String compId) {
		Leaved leaved = getLeaving(compId, loginUid());
		if (leaved == null)
			return;
		Date now = new Date();
		leaved.setReturnDate(now).setLeavedDays(days(leaved.getLeavedDate(), now)).setReturned(1).update();
	}

	/** 用户累计请假天数，未返回的请假计至今天 */
	@Override
	public int getUserLeavedDays(String userId) {
		// The query filters by uid only, so leave taken in every domain counts.
		return select(Querys.and(Query.eq("uid", userId))).stream()
				.mapToInt(l -> l.getReturned() != null && l.getReturned() == 1 ? l.getLeavedDays() : days(l.getLeavedDate(), new Date())).sum();
	}

	private String loginUid() {
		String uid = $uid();
		if (uid == null)
			throw new RuntimeException("用户未登录");
		return uid;
	}

	/** 用户在 compId（空时为当前域）下未返回的请假记录 */
	private Leaved getLeaving(String compId, String uid) {
		Querys qs = Querys.and(Query.eq("domain", EStr.ifEmpty(compId, $domain())), Query.eq("uid", uid), Query.eq("returned", 0));
		return selectFirst(qs, null, false);
	}

	/** 请假天数，按自然日计，首尾两天均计入 */
	private static int days(Date start, Date end) {
		// Example: leaving on the 3rd and returning on the 5th gives 2 days between plus 1, so 3;
		// leaving and returning on the same day gives 1.
		return (int) ChronoUnit.DAYS.between(EDate.toLocalDate(start), EDate.toLocalDate(end)) + 1;
	}

}
