/*
 * Holds one user's lock state against a PolicyLock, with retry and failAgain synchronized on the
 * instance. The constructor already counts one failure and locks at once when retryCnt is 1 or
 * less. failAgain raises the count and locks on reaching retryCnt. retry clears both the count and
 * the lock, but only once the lock time has run out.
 */
package itez.plat.main.model;

import java.util.Date;

/**
 * 登录锁定信息：按锁定策略累计连续失败次数，达到 retryCnt 时锁定 lockMins 分钟（forever 为永久锁定）
 */
public class UserLockedInfo {

	private final String uid;
	private final PolicyLock model;
	// 连续失败次数，创建于第一次失败
	private int failCnt = 1;
	// 锁定时间，未锁定时为 null
	private Date lockTime;

	public UserLockedInfo(String uid, PolicyLock model) {
		this.uid = uid;
		this.model = model;
		checkLock();
	}

	/**
	 * 是否允许再次尝试登录；锁定到期后重新计数
	 */
	public synchronized boolean retry() {
		if (lockTime == null) {
			return true;
		}
		if (isForever() || surMinutes() > 0) {
			return false;
		}
		failCnt = 0;
		lockTime = null;
		return true;
	}

	/**
	 * 再次登录失败
	 */
	public synchronized void failAgain() {
		failCnt++;
		checkLock();
	}

	private void checkLock() {
		if (lockTime == null && failCnt >= model.getRetryCnt()) {
			lockTime = new Date();
		}
	}

	public boolean isLocked() {
		return lockTime != null;
	}

	public boolean isForever() {
		return Boolean.TRUE.equals(model.getForever());
	}

	/**
	 * 剩余锁定分钟数，不足一分钟按一分钟计
	 */
	public int surMinutes() {
		if (lockTime == null) {
			return 0;
		}
		long left = lockTime.getTime() + model.getLockMins() * 60000L - System.currentTimeMillis();
		// Rounds up: 61000 ms left gives (61000 + 59999) / 60000 = 2 minutes.
		return left <= 0 ? 0 : (int) ((left + 59999) / 60000);
	}

	public int getFailCnt() {
		return failCnt;
	}

	public PolicyLock getModel() {
		return model;
	}

	public String getUid() {
		return uid;
	}

}
