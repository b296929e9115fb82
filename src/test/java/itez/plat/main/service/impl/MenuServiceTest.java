/*
 * Builds menus from action paths, moves them into a tree and reads the tree a role may see. It
 * then runs the menu interceptor for a user with role editor against three action keys. The
 * interceptor gets a real Action and a Controller initialised by reflection with the Env request;
 * a pass leaves no render, while a denial sets one.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;
import com.jfinal.core.Action;
import com.jfinal.core.Controller;
import com.jfinal.render.JsonRender;

import itez.core.runtime.EContext;
import itez.core.runtime.service.Ioc;
import itez.core.wrapper.controller.EController;
import itez.plat.main.model.Menu;
import itez.plat.main.model.User;
import itez.plat.main.service.MenuService;

import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** J42：菜单树与菜单拦截 */
public class MenuServiceTest {

	/**
	 * Minimal controller that supplies a real index method for the Action.
	 */
	public static class Ctl extends EController {
		public void index() {
		}
	}

	/** 按动作路径建菜单、移动成树，按角色取树；拦截时角色菜单以外的菜单路径被拒绝，非菜单路径放行 */
	@Test
	public void treeAndInterceptor() throws Exception {
		HttpServletRequest req = Env.start(Env.D7, "base_menu", "base_user");
		String d = Env.D7;
		MenuService ser = Ioc.get(MenuService.class);
		ser.init("/plat/ut7", "main", d);
		Menu a = ser.getLastMenu(d, "main");
		ser.init("/plat/ut7/list", "main", d);
		// Calling init twice for the same path is expected to create one menu, since the next menu
		// still gets path 003.
		ser.init("/plat/ut7/list", "main", d);
		Menu b = ser.getLastMenu(d, "main");
		ser.init("/plat/ut7/edit", "main", d);
		Menu c = ser.getLastMenu(d, "main");
		// Paths follow the order of creation: a 001, b 002, c 003.
		assertEquals("003", c.getPath());
		ser.update(b.setRoleIds("viewer"));
		ser.update(c.setRoleIds("editor"));
		// b goes inside a, then c is placed before b, giving c a_002 and b a_003.
		ser.sort(d, b.getId(), a.getId(), "inner");
		ser.sort(d, c.getId(), b.getId(), "prev");
		assertEquals(a.getPath() + "_002", ser.findById(c.getId()).getPath());
		assertEquals(a.getPath() + "_003", ser.findById(b.getId()).getPath());

		// Role viewer sees a alone at the top, with only b below it, since c needs editor.
		List<Menu> tree = ser.getMenuTree(d, "main", "viewer");
		assertEquals(1, tree.size());
		List<Menu> children = tree.get(0).get("children");
		assertEquals(1, children.size());
		assertEquals("/plat/ut7/list", children.get(0).getUrl());
		try {
			// a cannot move inside its own descendant b.
			ser.sort(d, a.getId(), b.getId(), "inner");
			fail();
		} catch (RuntimeException e) {
			assertEquals("不能移动到自身或其下级菜单", e.getMessage());
		}

		User u = new User().setDomain(d).setCaption("编辑").setLoginName("ut7editor").setLevel(0).setRoleIds("editor");
		u.save();
		EContext.getSession().login(u);
		itez.TestServer.port();
		// edit is in editor's menus, other matches no menu and passes, and list belongs to viewer
		// only, so it is denied with a JSON render.
		assertTrue(intercept(ser, req, "/plat/ut7/edit").getRender() == null);
		assertTrue(intercept(ser, req, "/plat/ut7/other").getRender() == null);
		assertTrue(intercept(ser, req, "/plat/ut7/list").getRender() instanceof JsonRender);
	}

	/** 以动作路径 key 经菜单拦截，返回控制器（被拒绝时已设置输出） */
	private Controller intercept(MenuService ser, HttpServletRequest req, String key) throws Exception {
		Method m = Ctl.class.getMethod("index");
		// The controller key /plat/ut7 and the given action key make up the path the interceptor
		// checks.
		Action action = new Action("/plat/ut7", key, Ctl.class, m, "index", new Interceptor[0], "/");
		Ctl ctl = new Ctl();
		// _init_ is not public, so it is invoked reflectively to attach the request; response and
		// URL parameter stay null.
		Method init = Controller.class.getDeclaredMethod("_init_", Action.class, HttpServletRequest.class, javax.servlet.http.HttpServletResponse.class, String.class);
		init.setAccessible(true);
		init.invoke(ctl, action, req, null, null);
		boolean pass = ser.interceptorMenu(new Invocation(action, ctl), "没有权限");
		// The return value must agree with whether a render was set.
		assertEquals(pass, ctl.getRender() == null);
		return ctl;
	}

}
