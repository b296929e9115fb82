package itez.plat.main.service.impl;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.EContext;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.session.EAttr;
import itez.plat.main.model.User;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 测试环境：启动数据库，清理租户 D 在各表的数据，绑定租户 D 的请求环境，uid 不为空时以该用户登录 */
class Tenant8 {

	static final String D = "ut8";

	static void start(String uid, String... tables) {
		ModuleManager.me.startDataBase();
		for (String t : tables)
			Db.use("main").update("delete from " + t + " where domain = ?", D);
		Map<String, Object> attrs = new HashMap<>();
		attrs.put("JW_DOMAIN", D);
		attrs.put("JW_TARGET", "/plat");
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(Tenant8.class.getClassLoader(), new Class[] { HttpServletRequest.class }, (o, m, a) -> {
			if (m.getName().equals("getAttribute"))
				return attrs.get(a[0]);
			if (m.getName().equals("setAttribute"))
				attrs.put((String) a[0], a[1]);
			return null;
		});
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(Tenant8.class.getClassLoader(), new Class[] { HttpServletResponse.class }, (o, m, a) -> null);
		EContext.bind(new EAttr(req, null, null, false), req, resp);
		if (uid != null)
			EContext.getSession().login(new User().setId(uid));
	}

}
