/*
 * Imports dictionary rows from generated workbooks, mapping each field by a mode and an
 * expression, and checks that one failing row rolls back the whole batch. It then saves the column
 * settings to the form cache twice under the same key and reads them back, expecting one row
 * holding the latest settings.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.EContext;
import itez.core.runtime.service.Ioc;
import itez.kit.poi.EPoi;
import itez.plat.main.model.User;
import itez.plat.main.service.DictService;
import itez.plat.main.service.ImportService;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

/** J54：通用 Excel 导入及其列设置的表单缓存 */
public class ImportServiceTest {

	/** 按公式导入字典，任一行失败则整批回滚；列设置存入表单缓存（同键更新） */
	@Test
	public void applyAndFormCache() throws Exception {
		Env.start(Env.D7, "base_dict", "base_form_cache", "base_user");
		User u = new User().setCaption("导入员").setLoginName("ut7imp").setLevel(1);
		u.save();
		EContext.getSession().login(u);
		ImportService ser = Ioc.get(ImportService.class);
		String model = "itez.plat.main.model.Dict";
		String[] fields = { "groupCode", "code", "caption", "sort" };
		// Each field is paired by position with a mode and an expression: groupCode is a fixed
		// string, code and caption come from cells 0 and 1, and sort is the row index.
		String[] modes = { "fixed", "cell", "cell", "index" };
		String[] exprs = { "\"ut7imp\"", "cells[0].value", "cells[1].value", "index" };
		String[] head = { "代码", "名称" };
		// The workbook holds a header and two data rows, and both rows are imported, giving 2.
		assertEquals(Integer.valueOf(2), ser.apply(model, EPoi.load(Env.xlsx(head, new String[] { "a", "甲" }, new String[] { "b", "乙" })), 0, 1, fields, modes, exprs));
		assertEquals("乙", Ioc.get(DictService.class).getByGroup("ut7imp").get(1).getCaption());
		// The 300-character caption is expected to fail, so the count is 0 and row c is rolled
		// back too, leaving the group at 2 entries.
		assertEquals(Integer.valueOf(0), ser.apply(model, EPoi.load(Env.xlsx(head, new String[] { "c", "丙" }, new String[] { "d", StringUtils.repeat("长", 300) })), 0, 1, fields, modes, exprs));
		assertEquals(2, Ioc.get(DictService.class).getByGroup("ut7imp").size());

		ser.putFormCache(model, null, fields, modes, new String[] { "\"x\"", "cells[0].value", "cells[1].value", "index" });
		// The same model and null key replace the first settings, so "x" is gone and only one
		// cache row exists for the tenant.
		ser.putFormCache(model, null, fields, modes, exprs);
		Kv kv = ser.getFormCache(model, null);
		// The cache maps each field name to a Kv that holds its expression under expr.
		assertEquals("cells[0].value", kv.<Kv>getAs("code").getStr("expr"));
		assertEquals("\"ut7imp\"", kv.<Kv>getAs("groupCode").getStr("expr"));
		assertEquals(1, Db.use("main").queryLong("select count(*) from base_form_cache where domain = ?", Env.D7).intValue());
	}

}
