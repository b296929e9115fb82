/*
 * Model service for User records that adds, modifies and removes users, some calls taking an insId
 * argument.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.User;

public interface UserIOService extends IModelService<User> {

	User addUser(User user, String insId);
	User modifyUser(User user);
	User modifyUser(User user, String insId);
	void removeUser(User user);
}
