/*
 * Selects which branch of AuthService.authValidator runs.
 */
package itez.core.runtime.auth;

/**
 * 权限要求类别
 */
public enum AuthCode {
	REQ_GUEST, REQ_LOGIN, REQ_ROLE, REQ_ROLES, REQ_ROLES_ANY, REQ_PERM, REQ_PERMS, REQ_PERMS_ANY
}
