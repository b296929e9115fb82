package itez.plat.main.service;

import com.jfinal.aop.Invocation;

import itez.core.runtime.service.ITreeService;
import itez.plat.main.model.Menu;

import java.util.List;

/**
 * Menu service scoped by company. getMenuTree and getCompMenus narrow their results step by step,
 * first by module code and then by role ID.
 */
public interface MenuService extends ITreeService<Menu> {

    /**
     * 获取菜单树
     * @param compId
     * @return
     */
    List<Menu> getMenuTree(String compId);

    /**
     * 获取菜单树
     * @param compId
     * @param moduleCode
     * @return
     */
    List<Menu> getMenuTree(String compId, String moduleCode);

    /**
     * 获取菜单树
     * @param compId
     * @param moduleCode
     * @param roleId
     * @return
     */
    List<Menu> getMenuTree(String compId, String moduleCode, String roleId);

    /**
     * 根据集团获取菜单
     *
     * @return
     */
    List<Menu> getCompMenus(String compId);

    /**
     * 根据集团与产品获取菜单
     *
     * @param compId
     * @param moduleCode
     * @return
     */
    List<Menu> getCompMenus(String compId, String moduleCode);

    /**
     * Narrows the company's module menus further to a single role.
     */
    List<Menu> getCompMenus(String compId, String moduleCode, String roleId);

    /**
     * Overload without a role that takes a withMark flag instead.
     */
    List<Menu> getCompMenus(String compId, String moduleCode, boolean withMark);

    /**
     * Role-filtered menus with an additional withAll flag.
     */
    List<Menu> getCompMenus(String compId, String moduleCode, String roleId, boolean withAll);

    /**
     * 获取最大ID菜单
     *
     * @return Menu
     */
    Menu getLastMenu(String compId, String moduleCode);

    /**
     * Same as the two-argument getLastMenu, with an extra plusid argument.
     */
    Menu getLastMenu(String compId, String moduleCode, String plusid);

    /**
     * 菜单重新排序
     *
     * @param compId
     * @param targetid
     * @param pivotid
     * @param direction
     */
    void sort(String compId, String targetid, String pivotid, String direction);

    /**
     * 初始化验证菜单
     *
     * @param path 菜单路径
     * @param moduleCode 模块代码
     * @param compId 所属公司，如果没有则只经过环境检查
     */
    void init(String path, String moduleCode, String compId);

    /**
     * 拦截器 -根据菜单进行
     *
     * @param invocation
     */
    Boolean interceptorMenu(Invocation invocation, String msg);

    /**
     * 菜单缓存清理
     */
    void sessMenuClear();

    /**
     * 删除菜单
     *
     * @param path     路径
     * @param compId   集团信息
     */
    void delMenuByPath(String path, String compId);

    /**
     * 根据模块删除菜单
     *
     * @param path       路径
     * @param moduleCode 所属模块
     * @param compId     操作公司
     */
    void delMenuByModule(String path, String moduleCode, String compId);

}
