/*
 * Declares user lookups returning IUser by id, email, phone, idNum, num or login, the last
 * optionally with a password. It also declares a filtered query returning JFinal Records, and role
 * and permission checks that take the IUser as their first argument.
 */
package itez.core.runtime.service.common;

import com.jfinal.plugin.activerecord.Record;

import java.util.List;

public interface IUserService {

	IUser findById(String id);

	IUser findByEmail(String email);

	IUser findByPhone(String phone);

	IUser findByIdNum(String idNum);

	IUser findByNum(String num);

	IUser findByLogin(String login);

	IUser findByLogin(String login, String pass);

	/** 按值查询用户集合 */
	List<Record> findByField(String theme, String caption, Integer used, String domain, String ids);

	boolean checkRole(IUser user, String role);

	boolean checkRoles(IUser user, String... roles);

	boolean checkRolesAny(IUser user, String... roles);

	boolean checkPerm(IUser user, String perm);

	boolean checkPerms(IUser user, String... perms);

	boolean checkPermsAny(IUser user, String... perms);

}
