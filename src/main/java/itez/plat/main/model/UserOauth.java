/*
 * Model for base_user_oauth rows; it adds nothing to BaseUserOauth.
 */
package itez.plat.main.model;

import itez.plat.main.model.base.BaseUserOauth;

public class UserOauth extends BaseUserOauth<UserOauth> {
}
