package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.User;

/**
 * User write operations: add, modify, leave, return and move between departments.
 */
public interface UserIOService extends IModelService<User> {

    /**
     * 新增用户
     */
    User addUser(User user, String loginPass);

    /**
     * 修改用户信息
     */
    User modifyUser(User user);

    /**
     * Modify, also setting the password when loginPass is not empty.
     */
    User modifyUser(User user, String loginPass);

    /**
     * 用户离职
     *
     * @param user
     */
    void removeUser(User user);

    /**
     * 用户回归
     *
     * @param user
     */
    void rebackUser(User user);

    /**
     * 用户移动
     *
     * @param user       当前用户数据
     * @param targetdept 目标部门编码
     */
    void move(User user, String targetdept);
}
