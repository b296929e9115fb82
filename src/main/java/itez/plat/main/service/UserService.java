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
 * User service. Several methods have an overload with an extra compId, and the shorter form leaves
 * the company out. Per its doc, remove marks that a user has left, and reback reverses that.
 */
public interface UserService extends IModelService<User> {

    /**
     * 根据部门获取用户信息
     * @param deptId
     * @return
     */
    List<User> getInsUsers(String deptId);

    /**
     * Same query with an explicit company ID.
     */
    List<User> getInsUsers(String compId, String deptId);

    /**
     * 获取已经离职的成员
     */
    List<User> getLeavedUsers(String depId);

    /**
     * 查询在职用户 - 支持关键字模糊查询
     *
     * @param userId
     * @return
     */
    List<User> searchInsUser(String userId);

    /**
     * Adds a keyword for fuzzy matching of active users.
     */
    List<User> searchInsUser(String userId, String keyword);

    /**
     * Further limits the keyword search by logicId.
     */
    List<User> searchInsUser(String userId, String keyword, String logicId);

    /**
     * Search driven by a Querys object instead of separate arguments.
     */
    List<User> searchInsUser(Querys query);

    /**
     * 根据域名登录
     *
     * @param domain
     * @param pwd
     * @return
     */
    User loginByDomain(String domain, String pwd);

    /**
     * 根据字段来搜索
     *
     * @param gdIdx     集团的ID
     * @param field     搜索字段
     * @param startPage 开始页数
     * @param pageSize  页长度
     * @param keyword   关健字
     * @return List of Record
     */
    List<Record> searchByField(String gdIdx, String field, Integer startPage, String pageSize, String keyword);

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
     * @param curUser  当前用户所在部门
     * @param withSelf 是否包含所在部门
     * @return List of Dept
     */
    List<Dept> getDeptTree(User curUser, boolean withSelf);

    /**
     * 新增用户
     */
    void add(User user, String compId);

    /**
     * 修改用户信息
     */
    void modify(User user);

    /**
     * Modify with an explicit company ID.
     */
    void modify(User user, String compId);

    /**
     * 用户离职
     * @param userId 用户
     */
    void remove(String userId);

    /**
     * 用户回归
     * @param userId
     */
    void reback(String userId);

    /**
     * 人员转换部门
     * @param userId 用户
     * @param dstDeptId 目的部门
     */
    void move(String userId, String dstDeptId);

    /**
     * 用户监管其他部门
     */
    void setMgrDept(String userId, String dstDeptId);

    /**
     * 修改用户密码为随机密码
     *
     * @param userId
     * @param strLen
     * @return String
     */
    String chgPassRandom(String userId, int strLen);

    /**
     * 导出用户Excel
     *
     * @param dept 部门信息
     * @return XlsWriter
     */
    XlsWriter export(Dept dept);

    /**
     * Export for the given company ID.
     */
    XlsWriter export(Dept dept, String compId);

    /**
     * 导入用户Excel
     *
     * @param userFile 人员文件
     * @return
     */
    int imports(String dept, File userFile);

    /**
     * Import with two more arguments: selfDeptCode and the isAllComp flag.
     */
    int imports(String dept, File userFile, String selfDeptCode, boolean isAllComp);
}
