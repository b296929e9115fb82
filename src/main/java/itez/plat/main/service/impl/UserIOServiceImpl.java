/*
 * Writes user records. addUser gives the user a new salt and an optional hashed password before
 * saving. Every method other than addUser updates the row and, through its Cache.delAlls
 * annotation, empties the six USER_BY_* caches so later lookups by id, email, phone, id number,
 * number or login do not return the old user. Removing and restoring only go through disable and
 * enable.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;
import com.jfinal.kit.HashKit;

import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.kit.EStr;
import itez.plat.main.model.User;
import itez.plat.main.service.UserIOService;

/**
 * 用户数据写入：密码为 md5(明文 + salt)，与 User.checkPass 一致；变更后清理 USER_BY_* 缓存
 */
@Define
@Singleton
public class UserIOServiceImpl extends EModelService<User> implements UserIOService {

	@Override
	public User addUser(User user, String loginPass) {
		// A fresh salt is set before setPass so that the hash uses it, since setPass only creates
		// a salt when none is present.
		user.setSalt(HashKit.generateSaltForSha512());
		setPass(user, loginPass);
		save(user);
		return user;
	}

	@Override
	@Cache.delAlls({ @Cache.delAll(cache = "USER_BY_ID"), @Cache.delAll(cache = "USER_BY_EMAIL"), @Cache.delAll(cache = "USER_BY_PHONE"), @Cache.delAll(cache = "USER_BY_IDNUM"), @Cache.delAll(cache = "USER_BY_NUM"), @Cache.delAll(cache = "USER_BY_LOGIN") })
	public User modifyUser(User user) {
		// Only the model is written; the password hash stays as stored unless it was set on the
		// model beforehand.
		update(user);
		return user;
	}

	/**
	 * 修改用户信息，loginPass 不为空时同时修改密码
	 */
	@Override
	@Cache.delAlls({ @Cache.delAll(cache = "USER_BY_ID"), @Cache.delAll(cache = "USER_BY_EMAIL"), @Cache.delAll(cache = "USER_BY_PHONE"), @Cache.delAll(cache = "USER_BY_IDNUM"), @Cache.delAll(cache = "USER_BY_NUM"), @Cache.delAll(cache = "USER_BY_LOGIN") })
	public User modifyUser(User user, String loginPass) {
		// The hash is placed on the model before update so that both changes go out in the same
		// write.
		setPass(user, loginPass);
		update(user);
		return user;
	}

	@Override
	@Cache.delAlls({ @Cache.delAll(cache = "USER_BY_ID"), @Cache.delAll(cache = "USER_BY_EMAIL"), @Cache.delAll(cache = "USER_BY_PHONE"), @Cache.delAll(cache = "USER_BY_IDNUM"), @Cache.delAll(cache = "USER_BY_NUM"), @Cache.delAll(cache = "USER_BY_LOGIN") })
	public void removeUser(User user) {
		// Delegates to disable; rebackUser reverses it through enable.
		disable(user);
	}

	@Override
	@Cache.delAlls({ @Cache.delAll(cache = "USER_BY_ID"), @Cache.delAll(cache = "USER_BY_EMAIL"), @Cache.delAll(cache = "USER_BY_PHONE"), @Cache.delAll(cache = "USER_BY_IDNUM"), @Cache.delAll(cache = "USER_BY_NUM"), @Cache.delAll(cache = "USER_BY_LOGIN") })
	public void rebackUser(User user) {
		enable(user);
	}

	@Override
	@Cache.delAlls({ @Cache.delAll(cache = "USER_BY_ID"), @Cache.delAll(cache = "USER_BY_EMAIL"), @Cache.delAll(cache = "USER_BY_PHONE"), @Cache.delAll(cache = "USER_BY_IDNUM"), @Cache.delAll(cache = "USER_BY_NUM"), @Cache.delAll(cache = "USER_BY_LOGIN") })
	public void move(User user, String targetdept) {
		// The target department id is written as given; this method does not check it.
		user.setDeptId(targetdept);
		update(user);
	}

	// 空密码不设置（新用户则无法使用密码登录）
	private void setPass(User user, String loginPass) {
		if (EStr.isEmpty(loginPass)) {
			return;
		}
		// A user with no salt yet gets one here, so the hash is never computed with an empty salt.
		if (EStr.isEmpty(user.getSalt())) {
			user.setSalt(HashKit.generateSaltForSha512());
		}
		// The stored value is the MD5 hex of the plain password followed by the salt; for example,
		// password abc with salt S hashes the string abcS, which must match what User.checkPass
		// computes.
		user.setLoginPass(HashKit.md5(loginPass + user.getSalt()));
	}

}
