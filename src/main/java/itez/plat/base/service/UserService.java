package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.User;

import java.util.List;

/**
 * User service. It lists a domain's users by ids or by dept, and finds a user by unionId or by
 * one of three openId fields.
 */
public interface UserService extends IModelService<User> {

	List<User> getUsers(String domain, String ids);

	List<User> getInsUsers(String domain, String deptId);

	void add(User user, String loginPass);

	void modify(User user);

	void remove(String domain, String ids);

	User findByUnionId(String unionId);

	User findByWxOpenId(String openId);

	User findByWxaOpenId(String openId);

	User findByWxeOpenId(String openId);

	User loginByTypeName(String type, String name);

	User loginByTypeNameOrIdNum(String type, String name);
}
