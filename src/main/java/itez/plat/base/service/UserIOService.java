package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.User;

/**
 * User write service. The add and modify overloads take insId with the user.
 */
public interface UserIOService extends IModelService<User> {

	User addUser(User s, String insId);
	User modifyUser(User s);
	User modifyUser(User s, String insId);
	void removeUser(User s);
}
