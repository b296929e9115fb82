/*
 * Lets the action run only when MenuService.interceptorMenu, given the denial message, returns
 * true; otherwise the invocation is not continued.
 */
package itez.plat.wrapper.interceptor;

import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;

import itez.core.runtime.service.Ioc;
import itez.plat.main.service.MenuService;

/**
 * 菜单拦截器：动作路径是公司的菜单时，须为管理员或该菜单角色的用户才可访问（在 AuthInterceptor 之后执行）
 */
public class MenuInterceptor implements Interceptor {

	@Override
	public void intercept(Invocation inv) {
		if (Ioc.get(MenuService.class).interceptorMenu(inv, "没有访问该菜单的权限！"))
			inv.invoke();
	}

}
