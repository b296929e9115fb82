/*
 * Copies EProp.TM_Mode and EProp.TM_Url into request attributes on each intercepted controller
 * action, then runs the action.
 */
package itez.plat.wrapper.interceptor;

import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;
import com.jfinal.core.Controller;

import itez.kit.EProp;

/**
 * 公共控制层拦截器，注入Attr供前端判别访问
 */
public class TmInterceptor implements Interceptor {

	public void intercept(Invocation inv) {
		Controller ctrl=inv.getController();
		ctrl.setAttr("TM_Mode", EProp.TM_Mode);
		ctrl.setAttr("TM_Url", EProp.TM_Url);
		// The attributes are set before invoking, so the action and the view it renders can read
		// them.
		inv.invoke();
	}
}
