package itez.plat.main.service;

import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IModelService;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.poi.XlsWriter;
import itez.plat.main.model.Dept;
import itez.plat.main.model.User;

import java.io.File;
import java.util.List;

/**
 * User service. Several methods have an overload with an extra argument (user type or password),
 * and the shorter form leaves it out. remove marks that a user has left, and reback reverses that.
 */
public interface UserService extends IModelService<User> {

    /**
     * 根据部门获取用户信息
     * @param deptId
     * @return
     */
    List<User> getInsUsers(String deptId);

    /**
     * Same query, limited to the given user types (comma separated).
     */
    List<User> getInsUsers(String deptId, String type);

    /**
     * 获取已经离职的成员
     */
    List<User> getLeavedUsers(String deptId);

    /**
     * 查询在职用户 - 支持关键字模糊查询
     *
     * @param keyword
     * @return
     */
    List<User> searchInsUser(String keyword);

    /**
     * Limits the keyword search to one department.
     */
    List<User> searchInsUser(String keyword, String deptId);

    /**
     * Further limits the keyword search to the given user types (comma separated).
     */
    List<User> searchInsUser(String keyword, String deptId, String type);

    /**
     * Search driven by a Querys object instead of separate arguments.
     */
    List<User> searchInsUser(Querys query);

    /**
     * 根据域名登录
     *
     * @param domain
     * @param loginName
     * @return
     */
    User loginByDomain(String domain, String loginName);

    /**
     * 根据字段来搜索
     *
     * @param deptId    部门ID
     * @param type      用户类型
     * @param member    是否成员
     * @param fieldName 搜索字段
     * @param keyword   关健字
     * @return List of Record
     */
    List<Record> searchByField(String deptId, String type, Integer member, String fieldName, String keyword);

    /**
     * 获取用户所在部门ID
     */
    String getDeptId(User curUser);

    /**
     * 获取用户所在部门
     *
     * @param curUser
     * @return Dept
     */
    Dept getDept(User curUser);

    /**
     * 获取部门树
     *
     * @param curUser
     * @return List of Dept
     */
    List<Dept> getDeptTree(User curUser);

    /**
     * 获取部门树
     *
     * @param curUser      当前用户所在部门
     * @param includeLogic 是否展开逻辑部门
     * @return List of Dept
     */
    List<Dept> getDeptTree(User curUser, boolean includeLogic);

    /**
     * 新增用户
     */
    void add(User user, String loginPass);

    /**
     * 修改用户信息
     */
    void modify(User user);

    /**
     * Modify, also setting the password when loginPass is not empty.
     */
    void modify(User user, String loginPass);

    /**
     * 用户离职
     * @param ids 用户ID，多个用逗号隔开
     */
    void remove(String ids);

    /**
     * 用户回归
     * @param ids 用户ID，多个用逗号隔开
     */
    void reback(String ids);

    /**
     * 人员转换部门
     * @param ids 用户ID，多个用逗号隔开
     * @param dstDeptId 目的部门
     */
    void move(String ids, String dstDeptId);

    /**
     * 用户监管其他部门
     */
    void setMgrDept(String ids, String dstDeptId);

    /**
     * 修改用户密码为随机密码
     *
     * @param loginName
     * @param len
     * @return String
     */
    String chgPassRandom(String loginName, int len);

    /**
     * 导出用户Excel
     *
     * @param dept 部门信息
     * @return XlsWriter
     */
    XlsWriter export(Dept dept);

    /**
     * Export limited to the given user types (comma separated).
     */
    XlsWriter export(Dept dept, String type);

    /**
     * 导入用户Excel
     *
     * @param userFile 人员文件
     * @return
     */
    int imports(String deptId, File userFile);

    /**
     * Import with two more arguments: the type of the new users, and the multiDept flag (each row
     * names its department in a dept column instead of going into deptId).
     */
    int imports(String deptId, File userFile, String type, boolean multiDept);
}
