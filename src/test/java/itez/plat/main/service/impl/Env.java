/*
 * Shared fixture for the service tests: start opens the database, deletes one tenant's rows from
 * the given tables, and binds a proxy request, a do-nothing response and a company with only the
 * main module into EContext. Tests call start first and may then log a user in through the bound
 * session. request also serves on its own to build EPara input, and xlsx writes throwaway
 * workbooks for the import tests.
 */
package itez.plat.main.service.impl;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.EContext;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.session.EAttr;
import itez.plat.main.model.Comp;
import itez.plat.main.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** 测试环境：启动数据库，清理测试租户的数据，绑定测试租户（开通 main 模块）的请求环境 */
class Env {

	/** 各组测试各用一个租户，数据互不相干 */
	static final String D6 = "ut6", D7 = "ut7", D8 = "ut8";

	/** 清理租户 d 在各表中的数据并绑定其请求环境，返回该请求 */
	static HttpServletRequest start(String d, String... tables) {
		// The database has to be started before any Db.use call below.
		ModuleManager.me.startDataBase();
		// Each table given must have a domain column; with no tables, as in ModuleServiceTest,
		// only the request context is bound.
		for (String t : tables)
			Db.use("main").update("delete from " + t + " where domain = ?", d);
		HttpServletRequest req = request(d, Collections.emptyMap());
		// Every method of this response proxy returns null.
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(Env.class.getClassLoader(), new Class[] { HttpServletResponse.class }, (o, m, a) -> null);
		// Only the main module is opened for the tenant, which is what ModuleServiceTest expects
		// from getByComp.
		Comp comp = new Comp().setDomain(d).setCaption("测试单位").setModules("main");
		EContext.bind(new EAttr(req, comp, comp, false), req, resp);
		return req;
	}

	/** 租户 d 下、带表单参数的 POST 请求（content-type 头为 JSON） */
	static HttpServletRequest request(String d, Map<String, String> paras) {
		// One map answers getAttribute, getHeader and setAttribute, so JW_DOMAIN is read as an
		// attribute and content-type as a header, and values the code sets can be read back.
		Map<String, Object> attrs = new HashMap<>();
		attrs.put("JW_DOMAIN", d);
		attrs.put("JW_TARGET", "/plat");
		attrs.put("content-type", "application/json");
		return (HttpServletRequest) Proxy.newProxyInstance(Env.class.getClassLoader(), new Class[] { HttpServletRequest.class }, (o, m, a) -> {
			switch (m.getName()) {
			case "getAttribute":
			case "getHeader":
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
				// Each parameter has one value, so it comes back as a one-element array, or null
				// when absent.
				return paras.containsKey(a[0]) ? new String[] { paras.get(a[0]) } : null;
			case "getParameterNames":
				return Collections.enumeration(paras.keySet());
			// Any other request method returns null.
			default:
				return null;
			}
		});
	}

	/**
	 * Needs the session bound by start to already exist.
	 */
	static void login(User u) {
		EContext.getSession().login(u);
	}

	/** 写出 xlsx 临时文件，每个数组为一行文本 */
	static File xlsx(String[]... rows) throws Exception {
		// The file is deleted when the JVM exits, so tests need not clean it up.
		File f = File.createTempFile("ut7", ".xlsx");
		f.deleteOnExit();
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(f)) {
			Sheet sheet = wb.createSheet();
			// Array i becomes row i and element j becomes text cell j, so the first array is the
			// header row.
			for (int i = 0; i < rows.length; i++) {
				Row row = sheet.createRow(i);
				for (int j = 0; j < rows[i].length; j++)
					row.createCell(j).setCellValue(rows[i][j]);
			}
			wb.write(out);
		}
		return f;
	}

}
