package itez.plat.main.service.impl;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.EContext;
import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.session.EAttr;
import itez.plat.main.model.Comp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** 测试环境：启动数据库，清理租户 D 在各表中的数据，绑定租户 D（开通 main 模块）的请求环境 */
class TenantEnv {

	static final String D = "ut7";

	static HttpServletRequest start(String... tables) {
		ModuleManager.me.startDataBase();
		for (String t : tables)
			Db.use("main").update("delete from " + t + " where domain = ?", D);
		Map<String, Object> attrs = new HashMap<>();
		attrs.put("JW_DOMAIN", D);
		attrs.put("JW_TARGET", "/plat");
		attrs.put("content-type", "application/json");
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(TenantEnv.class.getClassLoader(), new Class[] { HttpServletRequest.class }, (o, m, a) -> {
			switch (m.getName()) {
			case "getAttribute":
			case "getHeader":
				return attrs.get(a[0]);
			case "setAttribute":
				return attrs.put((String) a[0], a[1]);
			default:
				return null;
			}
		});
		HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(TenantEnv.class.getClassLoader(), new Class[] { HttpServletResponse.class }, (o, m, a) -> null);
		Comp comp = new Comp().setDomain(D).setCaption("测试单位七").setModules("main");
		EContext.bind(new EAttr(req, comp, comp, false), req, resp);
		return req;
	}

	/** 写出 xlsx 临时文件，每个数组为一行文本 */
	static File xlsx(String[]... rows) throws Exception {
		File f = File.createTempFile("ut7", ".xlsx");
		f.deleteOnExit();
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(f)) {
			Sheet sheet = wb.createSheet();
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
