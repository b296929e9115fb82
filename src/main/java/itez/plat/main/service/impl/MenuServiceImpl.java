/*
 * Manages per-company menu trees and uses them to guard actions. Menus are flat rows whose path
 * string, built from sort numbers joined by "_", encodes their position. Prefixes of
 * moduleCode:path test ancestry, moveTo reassigns sort and path, and tree rebuilds the nesting
 * from pid. interceptorMenu checks each request against a cached company menu list, so sort, init
 * and delMenus clear that cache after changing menus.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;
import com.jfinal.aop.Invocation;

import itez.core.runtime.auth.AuthCode;
import itez.core.runtime.modules.ModuleBase;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.ETreeService;
import itez.core.runtime.service.common.IUser;
import itez.core.runtime.service.interceptor.cache.ServiceCache.CacheType;
import itez.core.runtime.service.interceptor.cache.ServiceCacheItem;
import itez.core.util.ECacheKit;
import itez.core.wrapper.controller.EController;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.kit.exception.ErrException;
import itez.kit.restful.Result;
import itez.plat.main.model.Menu;
import itez.plat.main.service.MenuService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 菜单：参数 compId 为公司的域代码，url 为菜单打开的动作路径，roleIds 为可访问的角色代码（逗号分隔）。
 * 每个模块的菜单各成一棵树（pid、sort、path）
 */
@Define @Singleton
public class MenuServiceImpl extends ETreeService<Menu> implements MenuService {

	/** 菜单拦截所用的公司菜单缓存 */
	private static final String CACHE = "MENU_BY_COMP";

	@Override
	public List<Menu> getMenuTree(String compId) {
		return tree(getCompMenus(compId));
	}

	@Override
	public List<Menu> getMenuTree(String compId, String moduleCode) {
		return tree(getCompMenus(compId, moduleCode));
	}

	@Override
	public List<Menu> getMenuTree(String compId, String moduleCode, String roleId) {
		return tree(getCompMenus(compId, moduleCode, roleId));
	}

	@Override
	public List<Menu> getCompMenus(String compId) {
		return getCompMenus(compId, null);
	}

	/** 公司启用的菜单，moduleCode 为空时为全部模块 */
	@Override
	public List<Menu> getCompMenus(String compId, String moduleCode) {
		Querys qs = Querys.and(Query.eq("domain", compId)).add(Query.eq("used", 1));
		if (EStr.notEmpty(moduleCode))
			qs.add(Query.eq("moduleCode", moduleCode));
		return select(qs, "moduleCode, path", null, false);
	}

	@Override
	public List<Menu> getCompMenus(String compId, String moduleCode, String roleId) {
		return getCompMenus(compId, moduleCode, roleId, false);
	}

	/** withMark 时当前用户可访问的菜单标记 checked */
	@Override
	public List<Menu> getCompMenus(String compId, String moduleCode, boolean withMark) {
		List<Menu> list = getCompMenus(compId, moduleCode);
		IUser user = $user();
		if (withMark)
			list.forEach(m -> m.put("checked", granted(m, user)));
		return list;
	}

	/**
	 * roleId 为角色代码（可逗号分隔多个）。withAll 为 false 时只含这些角色的菜单及其上级菜单，
	 * 为 true 时含全部菜单，这些角色的菜单标记 checked
	 */
	@Override
	public List<Menu> getCompMenus(String compId, String moduleCode, String roleId, boolean withAll) {
		List<Menu> list = getCompMenus(compId, moduleCode);
		String[] roles = EStr.toArray(roleId);
		// A menu belongs to the given roles when its roleIds share at least one code with roleId.
		// An empty roleId matches nothing, so with withAll false the result is empty.
		List<Menu> own = list.stream().filter(m -> Arrays.stream(EStr.toArray(m.getRoleIds())).anyMatch(r -> Arrays.asList(roles).contains(r))).collect(Collectors.toList());
		if (withAll) {
			list.forEach(m -> m.put("checked", own.contains(m)));
		} else {
			List<String> keys = own.stream().map(MenuServiceImpl::key).collect(Collectors.toList());
			// Keeps m when the key of some own menu starts with key(m), which means m is that menu
			// or one of its ancestors. Example: own menu sys:001_002 keeps sys:001 and sys:001_002
			// but drops sys:002.
			list.removeIf(m -> keys.stream().noneMatch(k -> k.startsWith(key(m))));
		}
		return list;
	}

	@Override
	public Menu getLastMenu(String compId, String moduleCode) {
		return getLastMenu(compId, moduleCode, null);
	}

	/** plusid 为上级菜单ID，为空时为根级 */
	@Override
	public Menu getLastMenu(String compId, String moduleCode, String plusid) {
		return getLast(compId, Querys.and(Query.eq("moduleCode", moduleCode)), plusid);
	}

	/**
	 * 移动菜单：direction 为 inner 时移为 pivotid 的最后一个下级菜单，prev / next 时移到 pivotid 之前 / 之后
	 */
	@Override
	public void sort(String compId, String targetid, String pivotid, String direction) {
		Menu target = findById(targetid), pivot = findById(pivotid);
		// Refuses when the pivot is the target itself or lies below it, since the target would
		// then become its own descendant.
		if (key(pivot).startsWith(key(target)))
			throw new ErrException("不能移动到自身或其下级菜单");
		if ("inner".equals(direction)) {
			moveTo(compId, target, pivot.getId());
		} else {
			String pid = pivot.getPid();
			Querys qs = Querys.and(Query.eq("domain", compId)).add(Query.eq("moduleCode", pivot.getModuleCode()));
			List<Menu> sibs = select(qs.add(EStr.isEmpty(pid) ? Query.nu("pid") : Query.eq("pid", pid)), "sort", null, false);
			sibs.removeIf(m -> m.getId().equals(targetid));
			// indexOf runs after the target has been removed, so the position is the pivot's among
			// the remaining siblings; next adds 1.
			int at = sibs.stream().map(Menu::getId).collect(Collectors.toList()).indexOf(pivotid) + ("next".equals(direction) ? 1 : 0);
			// Example: siblings A(1), B(2), C(3) and T moved before B give the list A, T, B, C
			// with at = 1. Then T, B and C move to the end in turn and get sorts 4, 5 and 6, which
			// leaves the order A, T, B, C.
			sibs.add(at, target);
			// 其后的菜单依次移到末尾，新路径不与原有路径重复
			for (Menu m : sibs.subList(at, sibs.size()))
				moveTo(compId, m, pid);
		}
		sessMenuClear();
	}

	/** 移为 pid 下的最后一个菜单（新菜单即保存），并改写其下级菜单的路径 */
	private void moveTo(String compId, Menu m, String pid) {
		// A blank pid is turned into null, so root menus store null, which is what tree and the
		// sibling query in sort test for.
		pid = EStr.isEmpty(pid) ? null : pid;
		Querys qs = Querys.and(Query.eq("moduleCode", m.getModuleCode()));
		Menu last = getLast(compId, qs, pid), parent = pid == null ? null : findById(pid);
		// The new sort is one more than the current last sibling's. It is 1 in an empty level, and
		// also 1 when the last sibling's sort is null.
		int sort = last == null ? 1 : EStr.ifNull(last.getSort(), 0) + 1;
		String old = m.getPath(), path = (parent == null ? "" : parent.getPath() + "_") + EStr.addPrefix(sort, 3);
		saveOrUpdate(m.setPid(pid).setSort(sort).setPath(path));
		// A menu with no previous path is new and has no descendants to rewrite.
		if (EStr.isEmpty(old))
			return;
		// These conditions are added after getLast has used qs, so they don't narrow the
		// last-sibling lookup. The pattern needs at least one character after old, so m itself is
		// not matched. Each descendant keeps its suffix: with old 001_003, child 001_003_001
		// becomes path followed by _001.
		qs.add(Query.eq("domain", compId)).add(Query.like("path", old + "_%"));
		select(qs, null, null, false).forEach(d -> update(d.setPath(path + d.getPath().substring(old.length()))));
	}

	/**
	 * 检查模块已加载且 path 在模块路径下；compId 非空时，公司在该模块中尚无 url 为 path 的菜单则添加到根级
	 */
	@Override
	public void init(String path, String moduleCode, String compId) {
		ModuleBase module = ModuleManager.me.getModule(moduleCode);
		if (module == null)
			throw new ErrException("模块不存在：" + moduleCode);
		if (!path.startsWith(module.getModulePath()))
			throw new ErrException("菜单路径不在模块（" + moduleCode + "）下：" + path);
		if (EStr.isEmpty(compId))
			return;
		Querys qs = Querys.and(Query.eq("domain", compId)).add(Query.eq("moduleCode", moduleCode)).add(Query.eq("url", path));
		if (selectFirst(qs, null, false) == null) {
			// The new menu takes the path as both caption and url, carries no role codes, and is
			// appended at root level.
			moveTo(compId, new Menu().setDomain(compId).setModuleCode(moduleCode).setCaption(path).setUrl(path).setRoleIds(""), null);
			sessMenuClear();
		}
	}

	/**
	 * 动作路径是公司的菜单时，只有管理员或菜单角色的用户可访问；拒绝时按请求类型输出 msg 并返回 false
	 */
	@Override
	public Boolean interceptorMenu(Invocation invocation, String msg) {
		String actionKey = invocation.getActionKey();
		List<Menu> hits = compMenus($domain()).stream().filter(m -> actionKey.equals(m.getUrl())).collect(Collectors.toList());
		IUser user = $user();
		// Actions that match no company menu pass. When several menus share the url, permission on
		// any one of them is enough.
		if (hits.isEmpty() || hits.stream().anyMatch(m -> granted(m, user)))
			return true;
		EController ctrl = (EController) invocation.getController();
		String header = ctrl.getRequest().getHeader("content-type");
		// A request whose content-type mentions json gets a JSON failure result; any other request
		// gets the error page with REQ_ROLES_ANY. false is returned after rendering.
		if (header != null && header.contains("json"))
			ctrl.renderJson(Result.fail(msg));
		else
			ctrl.renderErrMsg(AuthCode.REQ_ROLES_ANY, msg);
		return false;
	}

	/** 清空当前域的菜单缓存 */
	@Override
	public void sessMenuClear() {
		// DELALL on CACHE drops the cached lists of every company, not only the current one.
		ECacheKit.removeAll(new ServiceCacheItem(CacheType.DELALL, CACHE));
	}

	/** 删除公司中 url 为 path 的菜单及其下级菜单 */
	@Override
	public void delMenuByPath(String path, String compId) {
		delMenus(compId, Querys.and(Query.eq("url", path)));
	}

	/** 删除公司中该模块 url 以 path 开头（path 为空时为全部）的菜单及其下级菜单 */
	@Override
	public void delMenuByModule(String path, String moduleCode, String compId) {
		Querys qs = Querys.and(Query.eq("moduleCode", moduleCode));
		if (EStr.notEmpty(path))
			qs.add(Query.like("url", path + "%"));
		delMenus(compId, qs);
	}

	private void delMenus(String compId, Querys qs) {
		dbo().tx(() -> {
			// Each matched menu is deleted together with every menu in the same module whose path
			// extends its own. All of this runs inside dbo().tx, and the cache is cleared
			// afterwards.
			for (Menu m : select(Querys.and(Query.eq("domain", compId)).add(qs), null, null, false)) {
				Querys sub = Querys.and(Query.eq("domain", compId)).add(Query.eq("moduleCode", m.getModuleCode())).add(Query.like("path", m.getPath() + "_%"));
				select(sub, null, null, false).forEach(Menu::delete);
				m.delete();
			}
			return true;
		});
		sessMenuClear();
	}

	@SuppressWarnings("unchecked")
	private List<Menu> compMenus(String compId) {
		// String.valueOf turns a null compId into the key "null". The cached list is shared by
		// later calls until sessMenuClear runs.
		ServiceCacheItem item = new ServiceCacheItem(CacheType.ABLE, CACHE, String.valueOf(compId));
		List<Menu> list = (List<Menu>) ECacheKit.get(item);
		if (list == null) {
			item.setCacheValue(list = getCompMenus(compId));
			ECacheKit.put(item);
		}
		return list;
	}

	/** 管理员，或菜单角色中含用户的角色 */
	private static boolean granted(Menu m, IUser user) {
		String[] roles = EStr.toArray(m.getRoleIds());
		// A null user is refused, and admins pass whatever the roles. Any other user needs at
		// least one role code on the menu, and checkRolesAny must accept it.
		return user != null && (user.checkAdmin() || roles.length > 0 && user.checkRolesAny(roles));
	}

	private static String key(Menu m) {
		// The ':' separator keeps a module code that is a prefix of another, as sys is of sys2,
		// from matching in the prefix tests.
		return m.getModuleCode() + ":" + m.getPath();
	}

	private static List<Menu> tree(List<Menu> list) {
		Map<String, Menu> map = new HashMap<>();
		list.forEach(m -> map.put(m.getId(), m));
		List<Menu> roots = new ArrayList<>();
		for (Menu m : list) {
			// Menus whose pid is null or absent from the list, for example because the parent was
			// filtered out, become roots. Children keep list order under the "children" attribute,
			// which is put on the Menu objects themselves.
			Menu p = m.getPid() == null ? null : map.get(m.getPid());
			if (p == null) {
				roots.add(m);
			} else {
				if (p.get("children") == null)
					p.put("children", new ArrayList<Menu>());
				p.<List<Menu>>get("children").add(m);
			}
		}
		return roots;
	}

}
