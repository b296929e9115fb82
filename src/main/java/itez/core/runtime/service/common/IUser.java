/*
 * Declares the profile getters a user object exposes, including its Dept and dept ids, plus checks
 * on a password, admin flags, roles and permissions. The plural role and permission checks take
 * varargs and have Any variants.
 */
package itez.core.runtime.service.common;

import itez.plat.main.model.Dept;

import java.util.Date;

public interface IUser {

	String getId();

	String getDomain();

	String getIdNum();

	String getNum();

	String getCaption();

	String getHeader();

	String getEmail();

	String getPhone();

	String getSalt();

	Date getBirthday();

	String getSex();

	Integer getLevel();

	Dept getDept();

	String getDeptId();

	String getRootDeptId();

	Integer getUsed();

	String getType();

	String getRegType();

	boolean checkPass(String pass);

	boolean checkAdmin();

	boolean checkSupAdmin();

	boolean checkRole(String role);

	boolean checkRoles(String... roles);

	boolean checkRolesAny(String... roles);

	boolean checkPerm(String perm);

	boolean checkPerms(String... perms);

	boolean checkPermsAny(String... perms);

}
