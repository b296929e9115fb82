/*
 * Model service for Menu records per company. It builds the menu tree, lists menus, finds the last
 * menu under a parent, reorders menus, initializes them by type, and handles menus for a JFinal
 * action invocation.
 */
package itez.plat.base.service;

import com.jfinal.aop.Invocation;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Menu;

import java.util.List;

public interface MenuService extends IModelService<Menu> {

	List<Menu> getMenuTree(String compId);

	List<Menu> getCompMenus(String compId);

	List<Menu> getCompMenus(String compId, String menuId);

	Menu getLastMenu(String compId, String parentId);

	void sort(String compId, String menuId, String type, String ids);

	void init(String compId, String type);

	void interceptorMenu(Invocation inv, String type);
}
