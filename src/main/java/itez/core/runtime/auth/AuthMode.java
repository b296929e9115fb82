/*
 * Carries one check for AuthService: authId serves the single-value codes, authIds the multi-value
 * ones.
 */
package itez.core.runtime.auth;

/**
 * 权限要求：类别及所需的角色或权限代码
 */
public class AuthMode {

	private AuthCode authCode;
	private String authId;
	private String[] authIds;

	public AuthCode getAuthCode() {
		return authCode;
	}

	public void setAuthCode(AuthCode authCode) {
		this.authCode = authCode;
	}

	public String getAuthId() {
		return authId;
	}

	public void setAuthId(String authId) {
		this.authId = authId;
	}

	public String[] getAuthIds() {
		return authIds;
	}

	public void setAuthIds(String[] authIds) {
		this.authIds = authIds;
	}
}
