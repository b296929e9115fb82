/*
 * Looks up links between platform users and external account sources. Each single-row lookup goes
 * through getBy, which filters by sourceCode plus one more column and returns the first match.
 * getBindUid builds on getByOpenid and returns just the linked userId.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.plat.main.model.UserOauth;
import itez.plat.main.service.UserOauthService;
import itez.tp.ApiCommon.USR_SOURCE;

import java.util.List;

/**
 * 平台类型存于 sourceCode 列（USR_SOURCE 名称）
 */
@Define
@Singleton
public class UserOauthServiceImpl extends EModelService<UserOauth> implements UserOauthService {

	@Override
	public String getBindUid(USR_SOURCE type, String openid) {
		UserOauth oauth = getByOpenid(type, openid);
		// Returns null when the openid is empty or when no link exists for this source.
		return oauth == null ? null : oauth.getUserId();
	}

	@Override
	public UserOauth getByOrigId(USR_SOURCE type, String openid) {
		// The argument named openid is matched against the origId column, not the openid column.
		return getBy(type, "origId", openid);
	}

	@Override
	public UserOauth getByOrigCode(USR_SOURCE type, String unionid) {
		return getBy(type, "origCode", unionid);
	}

	@Override
	public UserOauth getByOpenid(USR_SOURCE type, String openid) {
		return getBy(type, "openid", openid);
	}

	@Override
	public UserOauth getByUnionid(USR_SOURCE type, String unionId) {
		return getBy(type, "unionid", unionId);
	}

	@Override
	public UserOauth getByUserId(USR_SOURCE type, String userId) {
		return getBy(type, "userId", userId);
	}

	@Override
	public List<UserOauth> getByUserId(String userId) {
		// Searches across every source, unlike the typed overload, and returns all matching links.
		return select(Querys.and(Query.eq("userId", userId)));
	}

	/** 平台类型下 col 列等于 value 的关联，value 为空时返回 null */
	private UserOauth getBy(USR_SOURCE type, String col, String value) {
		if (EStr.isEmpty(value))
			return null;
		// When several links match the same value, selectFirst takes a single one of them.
		return selectFirst(Querys.and(Query.eq("sourceCode", type.name()), Query.eq(col, value)));
	}

}
