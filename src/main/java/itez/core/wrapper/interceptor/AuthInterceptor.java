/*
 * Gates each controller action on the access rule set by annotations, and runs the action only
 * when that rule is met. getMethodAuthMode fills an AuthMode from the action method's annotations
 * and falls back to getControllerAuthMode for the class, which defaults to guest access. Guest
 * actions pass at once. For any other rule, an anonymous user is refused and a logged-in user is
 * checked by AuthService.authValidator. Each refusal is sent as JSON when the request content type
 * mentions json, otherwise as a redirect or an error page.
 */
package itez.core.wrapper.interceptor;

import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;

import itez.core.runtime.EContext;
import itez.core.runtime.auth.AuthCode;
import itez.core.runtime.auth.AuthMode;
import itez.core.runtime.auth.AuthRequire;
import itez.core.runtime.auth.AuthService;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.session.EAttr;
import itez.core.runtime.session.ESessionBase;
import itez.core.wrapper.controller.EController;
import itez.kit.EWeb;
import itez.kit.restful.Result;

import java.lang.reflect.Method;

/**
 * 权限验证拦截器
 */
public class AuthInterceptor implements Interceptor {

	@Override
	public void intercept(Invocation inv) {
		EController controller = (EController) inv.getController();
		EAttr attr = EContext.getAttr();

		String header = controller.getRequest().getHeader("content-type");
		// Any content type containing json, such as application/json;charset=UTF-8, switches every
		// refusal below to a JSON Result instead of a redirect or page.
		boolean isJson = (header != null && header.contains("json"));

		ESessionBase session = controller.session();
		Boolean logined = session.getLogined();

		Method method = inv.getMethod();
		AuthMode mode = new AuthMode();
		// mode is filled in place and read twice: for the guest check, and on denial as the code
		// passed to renderErrMsg.
		getMethodAuthMode(mode, method, controller.getClass());
		boolean authAccept = false;
		String authMsg = "";

		// Guest actions skip the login check entirely, so they run without any login.
		if (mode.getAuthCode() == AuthCode.REQ_GUEST) {
			authAccept = true;
		} else {
			if (!logined) {
				if (isJson) {
					controller.renderJson(Result.fail("请先登录！"));
				} else {
					String jumpUrl = attr.getLoginUrl();
					String fromUrl = inv.getActionKey();
					String defPath = ModuleManager.me.getDefaultModule().getModulePath();
					// The from parameter is added only when the action is not the default module's
					// path. An anonymous hit on the default module's root goes to the bare login
					// URL, while any other page passes its URL-encoded request URL so the user can
					// be sent back there.
					if (!fromUrl.equals(defPath)) {
						jumpUrl = jumpUrl.concat("?from=").concat(EWeb.UrlEncoder(attr.getRequestUrl()));
					}
					controller.setFlashMsg("请先登录");
					controller.redirect(jumpUrl);
				}
				// Returning without inv.invoke() ends the request with the redirect or JSON
				// already set.
				return;
			} else {
				// Every non-guest rule, plain login included, reaches the validator, and its
				// message feeds the denial text below.
				Result valiRet = AuthService.authValidator(mode);
				if (valiRet.getState()) {
					authAccept = true;
				} else {
					authMsg = valiRet.getMsg();
				}
			}
		}

		if (!authAccept) {
			String msg = String.format("所需的角色或权限：%s", authMsg);
			if (isJson) {
				controller.renderJson(Result.fail(msg));
			} else {
				controller.renderErrMsg(mode.getAuthCode(), msg);
			}
		} else {
			inv.invoke();
		}
	}

	/**
	 * 取方法权限
	 * 
	 * @param mode
	 * @param method
	 * @param ctrlClass
	 */
	private void getMethodAuthMode(AuthMode mode, Method method, Class<? extends EController> ctrlClass) {
		// The first matching annotation wins, in this order, so only one rule applies even when
		// several are present.
		if (method.isAnnotationPresent(AuthRequire.Roles.class)) {
			mode.setAuthCode(AuthCode.REQ_ROLES);
			mode.setAuthIds(method.getAnnotation(AuthRequire.Roles.class).value());
		} else if (method.isAnnotationPresent(AuthRequire.Role.class)) {
			mode.setAuthCode(AuthCode.REQ_ROLE);
			mode.setAuthId(method.getAnnotation(AuthRequire.Role.class).value());
		} else if (method.isAnnotationPresent(AuthRequire.RolesAny.class)) {
			mode.setAuthCode(AuthCode.REQ_ROLES_ANY);
			mode.setAuthIds(method.getAnnotation(AuthRequire.RolesAny.class).value());
		} else if (method.isAnnotationPresent(AuthRequire.Perms.class)) {
			mode.setAuthCode(AuthCode.REQ_PERMS);
			mode.setAuthIds(method.getAnnotation(AuthRequire.Perms.class).value());
		} else if (method.isAnnotationPresent(AuthRequire.Perm.class)) {
			mode.setAuthCode(AuthCode.REQ_PERM);
			mode.setAuthId(method.getAnnotation(AuthRequire.Perm.class).value());
		} else if (method.isAnnotationPresent(AuthRequire.PermsAny.class)) {
			mode.setAuthCode(AuthCode.REQ_PERMS_ANY);
			mode.setAuthIds(method.getAnnotation(AuthRequire.PermsAny.class).value());
		} else if (method.isAnnotationPresent(AuthRequire.Logined.class)) {
			mode.setAuthCode(AuthCode.REQ_LOGIN);
		} else if (method.isAnnotationPresent(AuthRequire.Guest.class)) {
			mode.setAuthCode(AuthCode.REQ_GUEST);
		} else {
			// The class is consulted only when the method has none of these annotations, so a
			// method-level Guest opens one action in an otherwise restricted controller.
			getControllerAuthMode(mode, ctrlClass);
		}
	}

	/**
	 * 取类权限
	 * 
	 * @param mode
	 * @param ctrl
	 */
	private void getControllerAuthMode(AuthMode mode, Class<?> ctrl) {
		if (ctrl.isAnnotationPresent(AuthRequire.Roles.class)) {
			mode.setAuthCode(AuthCode.REQ_ROLES);
			mode.setAuthIds(ctrl.getAnnotation(AuthRequire.Roles.class).value());
		} else if (ctrl.isAnnotationPresent(AuthRequire.Role.class)) {
			mode.setAuthCode(AuthCode.REQ_ROLE);
			mode.setAuthId(ctrl.getAnnotation(AuthRequire.Role.class).value());
		} else if (ctrl.isAnnotationPresent(AuthRequire.RolesAny.class)) {
			mode.setAuthCode(AuthCode.REQ_ROLES_ANY);
			mode.setAuthIds(ctrl.getAnnotation(AuthRequire.RolesAny.class).value());
		} else if (ctrl.isAnnotationPresent(AuthRequire.Perms.class)) {
			mode.setAuthCode(AuthCode.REQ_PERMS);
			mode.setAuthIds(ctrl.getAnnotation(AuthRequire.Perms.class).value());
		} else if (ctrl.isAnnotationPresent(AuthRequire.Perm.class)) {
			mode.setAuthCode(AuthCode.REQ_PERM);
			mode.setAuthId(ctrl.getAnnotation(AuthRequire.Perm.class).value());
		} else if (ctrl.isAnnotationPresent(AuthRequire.PermsAny.class)) {
			mode.setAuthCode(AuthCode.REQ_PERMS_ANY);
			mode.setAuthIds(ctrl.getAnnotation(AuthRequire.PermsAny.class).value());
		} else if (ctrl.isAnnotationPresent(AuthRequire.Logined.class)) {
			mode.setAuthCode(AuthCode.REQ_LOGIN);
		} else {
			// With no annotation on either the method or the class, the action is open to guests.
			mode.setAuthCode(AuthCode.REQ_GUEST);
		}
	}
}
