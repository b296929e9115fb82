/*
 * Checks an AuthMode against the user of the current session. authValidator picks the role or
 * permission test from the code, and vali turns a failed test into a message naming what the user
 * lacks.
 */
package itez.core.runtime.auth;

import itez.core.runtime.EContext;
import itez.core.runtime.service.common.IUser;
import itez.kit.restful.Result;

import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * 权限验证：按要求类别检查当前登录用户的角色或权限
 */
public class AuthService {

	/**
	 * @return 通过时 state 为 true；否则 msg 列出所缺的角色或权限
	 */
	public static Result authValidator(AuthMode mode) {
		// The login test comes before the switch, so every code, REQ_GUEST included, fails without
		// a logged-in user.
		IUser user = EContext.getSession().getUser();
		if (user == null) {
			return Result.fail("请先登录！");
		}
		String[] ids = mode.getAuthIds();
		// The single id is wrapped in an array so vali can report it the same way as a list.
		String[] id = { mode.getAuthId() };
		switch (mode.getAuthCode()) {
		case REQ_ROLE:
			return vali(user.checkRole(id[0]), id, user::checkRole);
		case REQ_ROLES:
			return vali(user.checkRoles(ids), ids, user::checkRole);
		case REQ_ROLES_ANY:
			return vali(user.checkRolesAny(ids), ids, user::checkRole);
		case REQ_PERM:
			return vali(user.checkPerm(id[0]), id, user::checkPerm);
		case REQ_PERMS:
			return vali(user.checkPerms(ids), ids, user::checkPerm);
		case REQ_PERMS_ANY:
			return vali(user.checkPermsAny(ids), ids, user::checkPerm);
		// REQ_GUEST and REQ_LOGIN land here and pass once a user exists.
		default:
			return Result.success();
		}
	}

	private static Result vali(boolean ok, String[] ids, Predicate<String> has) {
		if (ok) {
			return Result.success();
		}
		// Lists each id the user fails, joined with commas. Example: REQ_ROLES [admin, editor] for
		// a user holding admin gives "editor"; REQ_ROLES_ANY with none held lists every id.
		return Result.fail(Arrays.stream(ids).filter(has.negate()).collect(Collectors.joining(",")));
	}
}
