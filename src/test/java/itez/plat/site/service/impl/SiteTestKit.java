/*
 * Prepares the site service tests by setting up a temporary web root, the database plugins, and a
 * request context for one subdomain. start runs four steps in order: it creates the root once,
 * points the web root at it, starts the databases, then binds the context and deletes that
 * subdomain's rows. Because of that order, the rows are cleared for the domain just bound.
 * waitState lets a test block until a background job marks a backup row done.
 */
package itez.plat.site.service.impl;

import com.jfinal.kit.PathKit;
import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.EContext;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.common.IComp;
import itez.core.runtime.session.EAttr;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.function.Supplier;

import javax.servlet.http.HttpServletRequest;

/**
 * 测试环境：数据库、临时Web根目录（存储目录与静态页在其下）与子域的请求环境
 */
class SiteTestKit {

	/**
	 * Every table listed here must have a domain column, because clean deletes by it.
	 */
	private static final String[] TABLES = { "site_backup", "site_channel", "site_collector_item", "site_collector_src", "site_collector_task", "site_content", "site_info", "site_navi", "site_navi_item", "site_tags" };

	static File root;

	/** 启动数据库并以子域 domain 绑定请求环境，清除该子域已有的数据 */
	static synchronized void start(String domain) throws IOException {
		// The root is static and made only once, so later calls, even for another domain, reuse
		// the same directory.
		if (root == null) {
			root = Files.createTempDirectory("sitetest").toFile();
		}
		PathKit.setWebRootPath(root.getPath());
		ModuleManager.me.startDataBase();
		bind(domain);
		clean(domain);
	}

	static void bind(String domain) {
		// The request proxy answers getAttribute with the domain for JW_DOMAIN and with "/" for
		// any other name; every other method returns null.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(SiteTestKit.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(p, m, a) -> "getAttribute".equals(m.getName()) ? ("JW_DOMAIN".equals(a[0]) ? domain : "/") : null);
		// The company proxy gives a fixed caption and the bound domain; every other getter returns
		// null.
		IComp comp = (IComp) Proxy.newProxyInstance(SiteTestKit.class.getClassLoader(), new Class<?>[] { IComp.class },
				(p, m, a) -> "getCaption".equals(m.getName()) ? "测试单位" : "getDomain".equals(m.getName()) ? domain : null);
		EContext.bind(new EAttr(req, comp, comp, false), req, null);
	}

	static void clean(String domain) {
		for (String t : TABLES) {
			// Only rows of the given domain are removed, so data of other subdomains stays.
			Db.use("site").update("delete from " + t + " where domain = ?", domain);
		}
	}

	/** 等待后台任务把备份记录的状态置为 1 */
	static void waitState(Supplier<Integer> state) throws InterruptedException {
		// Polls up to 100 times at 100 ms, so about 10 seconds in all. A null state counts as not
		// done. On timeout it returns quietly, so the caller must still assert the state.
		for (int i = 0; i < 100 && !Integer.valueOf(1).equals(state.get()); i++) {
			Thread.sleep(100);
		}
	}
}
