package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.User;

import java.util.List;

/**
 * User service. It lists users by company with a dept or insId, and finds a user by unionId or by
 * one of three openId fields.
 */
public interface UserService extends IModelService<User> {

	List<User> getUsers(String compId, String deptId);

	List<User> getInsUsers(String compId, String insId);

	void add(User s, String insId);

	void modify(User s);

	void remove(String userId, String insId);

	User findByUnionId(String unionId);

	User findByWxOpenId(String openId);

	User findByWxaOpenId(String openId);

	User findByWxeOpenId(String openId);

	User loginByTypeName(String type, String name);

	User loginByTypeNameOrIdNum(String type, String name);
}
