/*
 * Imports permissions and roles from JSON, then roles and permissions from workbooks, checking
 * codes, captions, permission lists and counts. A repeated JSON code keeps the existing row. A
 * workbook import with the overwrite flag off adds only new codes, and with it on also replaces
 * existing ones. A failing row rolls back the whole workbook, and a workbook without a code column
 * is rejected.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.service.Ioc;
import itez.plat.main.service.PermService;
import itez.plat.main.service.RoleService;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

/** J41：角色与权限，JSON 与 Excel 导入 */
public class RoleServiceTest {

	/** JSON 导入保留已有代码；Excel 导入按覆盖标志新增或覆盖，任一行失败则整批回滚 */
	@Test
	public void importsJsonAndExcel() throws Exception {
		Env.start(Env.D7, "base_role", "base_perm");
		String d = Env.D7;
		PermService ps = Ioc.get(PermService.class);
		ps.importJson(d, "[{\"code\":\"ut7.edit\",\"caption\":\"编辑\"},{\"code\":\"ut7.view\",\"caption\":\"查看\"}]", "main");
		assertEquals(2, ps.getByModule("main").size());
		RoleService rs = Ioc.get(RoleService.class);
		rs.importJson(d, "[{\"code\":\"editor\",\"caption\":\"编辑员\",\"permIds\":\"ut7.edit,ut7.view\"}]", "main");
		// The same code again is not imported, so the caption stays 编辑员.
		rs.importJson(d, "[{\"code\":\"editor\",\"caption\":\"改名\"}]");
		assertEquals("编辑员", rs.findInCompByCode(d, "editor").getCaption());

		// The first row gives field names, the second display headers, and the rest data.
		File f = Env.xlsx(new String[] { "code", "caption", "permIds" }, new String[] { "代码", "名称", "权限" },
				new String[] { "editor", "编辑", "ut7.edit" }, new String[] { "guest", "访客", "ut7.view" });
		// Without overwrite only guest is new, giving 1, and editor keeps both permissions.
		assertEquals(1, rs.imports(d, f, false));
		assertEquals("ut7.edit,ut7.view", rs.findInCompByCode(d, "editor").getPermIds());
		// With overwrite both rows count, and editor's permissions become just ut7.edit.
		assertEquals(2, rs.imports(d, f, true));
		assertEquals("ut7.edit", rs.findInCompByCode(d, "editor").getPermIds());
		assertEquals(2, rs.getByCodeInComp("editor,guest").size());

		File bad = Env.xlsx(new String[] { "code", "caption" }, new String[] { "代码", "名称" },
				new String[] { "ut7.new", "新" }, new String[] { "ut7.long", StringUtils.repeat("长", 300) });
		try {
			// The 300-character caption is expected to fail, so the earlier row ut7.new is rolled
			// back as well.
			ps.imports(d, bad, true);
			fail();
		} catch (RuntimeException e) {
			assertNull(ps.findInCompByCode(d, "ut7.new"));
		}
		try {
			ps.imports(d, Env.xlsx(new String[] { "caption" }, new String[] { "名称" }), true);
			fail();
		} catch (RuntimeException e) {
			assertEquals("缺少必要数据列：code", e.getMessage());
		}
	}

}
