package itez.plat.main.service.impl;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.EContext;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.session.EAttr;
import itez.plat.main.model.Comp;
import itez.plat.main.model.User;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 测试环境：启动数据库，清理测试租户的数据，绑定测试租户的请求环境 */
class Env {

	static final String D = "ut6";

	static void start(String... tables) {
		ModuleManager.me.startDataBase();
		for (String t : tables) {
			Db.use("main").update("delete from " + t + " where domain = ?", D);
		}
		HttpServletRequest req = request(Collections.emptyMap());
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(Env.class.getClassLoader(), new Class[] { HttpServletResponse.class }, (o, m, a) -> null);
		Comp comp = new Comp().setDomain(D).setCaption("测试单位");
		EContext.bind(new EAttr(req, comp, comp, false), req, resp);
	}

	/** 测试租户下、带表单参数的 POST 请求 */
	static HttpServletRequest request(Map<String, String> paras) {
		Map<String, Object> attrs = new HashMap<>();
		attrs.put("JW_DOMAIN", D);
		attrs.put("JW_TARGET", "/plat");
		return (HttpServletRequest) Proxy.newProxyInstance(Env.class.getClassLoader(), new Class[] { HttpServletRequest.class }, (o, m, a) -> {
			switch (m.getName()) {
			case "getAttribute":
				return attrs.get(a[0]);
			case "setAttribute":
				return attrs.put((String) a[0], a[1]);
			case "getMethod":
				return "POST";
			case "getScheme":
				return "http";
			case "getParameter":
				return paras.get(a[0]);
			case "getParameterValues":
				return paras.containsKey(a[0]) ? new String[] { paras.get(a[0]) } : null;
			case "getParameterNames":
				return Collections.enumeration(paras.keySet());
			default:
				return null;
			}
		});
	}

	static void login(User u) {
		EContext.getSession().login(u);
	}

}
