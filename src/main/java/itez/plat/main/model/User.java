/*
 * Binds the user row to the IUser contract. The password and admin-level checks are answered from
 * the row's own columns. Each role and permission check is forwarded, with this user, to the
 * handler that Ioc.getUser() returns. getDept and getRootDeptId derive department data on demand
 * and are left out of fastjson output.
 */
package itez.plat.main.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.jfinal.kit.HashKit;

import itez.core.runtime.service.Ioc;
import itez.core.runtime.service.common.IUser;
import itez.kit.EStr;
import itez.plat.main.model.base.BaseUser;
import itez.plat.main.service.DeptService;

/**
 * 用户：level 0 普通成员，1 租户管理员，2 超级管理员（跨租户）；角色、权限校验交给 Ioc.getUser()
 */
public class User extends BaseUser<User> implements IUser {

	/**
	 * 密码校验：md5(明文 + salt) 与 loginPass 一致
	 */
	@Override
	public boolean checkPass(String pass) {
		// Example: with salt ab and pass x, the md5 of xab is compared with loginPass. A null pass
		// is rejected before hashing.
		return pass != null && HashKit.md5(pass + getSalt()).equals(getLoginPass());
	}

	@Override
	public boolean checkAdmin() {
		Integer level = getLevel();
		// Levels 1 and 2 both count as admin, and a null level does not.
		return level != null && level >= 1;
	}

	@Override
	public boolean checkSupAdmin() {
		return Integer.valueOf(2).equals(getLevel());
	}

	@Override
	public boolean checkRole(String role) {
		return Ioc.getUser().checkRole(this, role);
	}

	@Override
	public boolean checkRoles(String... roles) {
		return Ioc.getUser().checkRoles(this, roles);
	}

	@Override
	public boolean checkRolesAny(String... roles) {
		return Ioc.getUser().checkRolesAny(this, roles);
	}

	@Override
	public boolean checkPerm(String perm) {
		return Ioc.getUser().checkPerm(this, perm);
	}

	@Override
	public boolean checkPerms(String... perms) {
		return Ioc.getUser().checkPerms(this, perms);
	}

	@Override
	public boolean checkPermsAny(String... perms) {
		return Ioc.getUser().checkPermsAny(this, perms);
	}

	/**
	 * 所在部门，未设置时为 null
	 */
	@Override
	@JSONField(serialize = false)
	public Dept getDept() {
		String deptId = getDeptId();
		return EStr.isEmpty(deptId) ? null : Ioc.get(DeptService.class).findById(deptId);
	}

	/**
	 * 可见部门树的根：管理员为空（整棵树），否则为所管理的部门，再否则为所在部门
	 */
	@Override
	@JSONField(serialize = false)
	public String getRootDeptId() {
		if (checkAdmin()) {
			return null;
		}
		// A managed department takes precedence. With neither id set, deptId is returned as it
		// stands, empty or null.
		return EStr.notEmpty(getDeptMgrId()) ? getDeptMgrId() : getDeptId();
	}

}
