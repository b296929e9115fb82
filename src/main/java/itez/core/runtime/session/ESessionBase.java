/*
 * Keeps one session object per session id in an in-memory Guava cache, creating it on first lookup
 * and dropping it after SessionTimeOutMinutes without access. Each session holds only the
 * logged-in user id, and the user itself is loaded on demand through Ioc.
 */
package itez.core.runtime.session;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import itez.core.runtime.service.Ioc;
import itez.core.runtime.service.common.IUser;

import java.util.concurrent.TimeUnit;

/**
 * 会话：以令牌中的会话id为键保存登录用户id，闲置超过 SessionTimeOutMinutes 即失效
 */
public class ESessionBase {

	/**
	 * Every get() counts as an access, so a session in use keeps pushing its expiry back.
	 */
	private static final LoadingCache<String, ESessionBase> sessions = CacheBuilder.newBuilder()
			.expireAfterAccess(TokenManager.SessionTimeOutMinutes, TimeUnit.MINUTES)
			.build(CacheLoader.from(sid -> new ESessionBase()));

	private volatile String uid;

	private ESessionBase() {
	}

	/** 取会话，不存在时新建 */
	public static ESessionBase get(String sid) {
		return sessions.getUnchecked(sid);
	}

	/** 登录 */
	public void login(IUser user) {
		this.uid = user.getId();
	}

	/** 注销 */
	public void logout() {
		this.uid = null;
	}

	public Boolean getLogined() {
		return uid != null;
	}

	public String getUid() {
		return uid;
	}

	/** 当前登录用户，未登录时为 null */
	public IUser getUser() {
		// The volatile field is read once, so a logout between the null check and the lookup
		// cannot pass null to findById.
		String id = uid;
		return id == null ? null : Ioc.getUser().findById(id);
	}
}
