/*
 * Tests UserService and the lookups reached through Ioc.getUser on a tenant database prepared once
 * in setUp. The first test covers login-name and email lookup plus role and permission checks. The
 * second logs in an administrator and takes one user through leaving, returning, moving
 * departments, password reset, field search, Excel export and import.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.service.Ioc;
import itez.kit.poi.EPoi;
import itez.kit.poi.ESheet;
import itez.plat.main.model.Dept;
import itez.plat.main.model.Role;
import itez.plat.main.model.User;
import itez.plat.main.service.DeptService;
import itez.plat.main.service.RoleService;
import itez.plat.main.service.UserService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

/** J35、J36：用户检索、角色与权限校验，用户管理及 Excel 导出导入 */
public class UserServiceTest {

	/**
	 * Set once in setUp, after Env.start has prepared the user, department and role tables.
	 */
	static UserService ser;

	@BeforeClass
	public static void setUp() {
		Env.start(Env.D6, "base_user", "base_dept", "base_role");
		ser = Ioc.get(UserService.class);
	}

	/** J35：按登录名加密码、按 Email 检索；角色为角色代码，权限经角色取得；管理员通过一切校验 */
	@Test
	public void lookupsAndChecks() {
		User u = new User().setCaption("张三").setLoginName("ut6a").setEmail("ut6a@example.cn").setMember(1).setLevel(0).setRoleIds("editor");
		ser.add(u, "pw6");
		// findByLogin with a password returns the user only when the password matches the one
		// passed to add.
		assertEquals(u.getId(), Ioc.getUser().findByLogin("ut6a", "pw6").getId());
		assertNull(Ioc.getUser().findByLogin("ut6a", "bad"));
		assertEquals("张三", Ioc.getUser().findByEmail("ut6a@example.cn").getCaption());

		// The role is saved after the user already refers to its code. checkRole and checkPerm on
		// the reloaded user resolve the edit and view permissions through the editor role.
		Ioc.get(RoleService.class).save(new Role().setCode("editor").setCaption("编辑").setPermIds("edit,view"));
		User db = ser.findById(u.getId());
		assertTrue(db.checkRole("editor"));
		assertFalse(db.checkRole("admin"));
		assertTrue(db.checkPerm("edit"));
		assertFalse(db.checkPerm("delete"));
		// A user with level 1 passes checkPerm even though no roles are set.
		assertTrue(new User().setLevel(1).checkPerm("delete"));
	}

	/** J36：重复登录名被拒绝；离职、回归、调动、管理部门、随机密码、字段检索、导出与导入 */
	@Test
	public void administration() throws Exception {
		User admin = new User().setCaption("管理员").setLoginName("ut6m").setMember(1).setLevel(1);
		ser.add(admin, "pw6");
		// Makes the administrator the current user for the service calls that follow.
		Env.login(admin);
		DeptService ds = Ioc.get(DeptService.class);
		Dept root = ds.getRootDept();
		Dept sub = new Dept().setCaption("分部").setPid(root.getId());
		ds.event(sub);

		User b = new User().setCaption("李四").setLoginName("ut6b").setPhone("13900000006").setMember(1).setLevel(0).setDeptId(root.getId());
		ser.add(b, "pw6");
		try {
			ser.add(new User().setCaption("重名").setLoginName("ut6b"), "x");
			fail();
		} catch (RuntimeException e) {
			assertEquals("登录名已存在！", e.getMessage());
		}
		// remove marks the user as departed. findByLogin no longer finds them, and getLeavedUsers
		// lists them under their department until reback restores them.
		ser.remove(b.getId());
		assertNull(Ioc.getUser().findByLogin("ut6b"));
		assertEquals(1, ser.getLeavedUsers(root.getId()).size());
		ser.reback(b.getId());
		ser.move(b.getId(), sub.getId());
		ser.setMgrDept(b.getId(), root.getId());
		User db = ser.findById(b.getId());
		assertEquals(sub.getId(), db.getDeptId());
		assertEquals(root.getId(), db.getDeptMgrId());
		// chgPassRandom returns the new random password. Afterward that password logs in and the
		// old one does not.
		String pass = ser.chgPassRandom("ut6b", 8);
		assertNotNull(Ioc.getUser().findByLogin("ut6b", pass));
		assertNull(Ioc.getUser().findByLogin("ut6b", "pw6"));
		assertEquals(1, ser.searchByField(sub.getId(), null, 1, "phone", "1390000").size());
		// A search on the loginPass field finds no user even though the value is only a fragment.
		assertEquals(0, ser.searchByField(sub.getId(), null, 1, "loginPass", "x").size());

		// export writes the department's list into a fresh temporary directory. The file name
		// carries the department caption, and the first data row is row 2, with the caption in
		// column 1.
		String path = ser.export(sub).export(Files.createTempDirectory("u6x").toString());
		assertTrue(path.endsWith("成员列表（分部）.xls"));
		ESheet sheet = EPoi.load(new File(path)).getSheet(0);
		assertEquals("李四", sheet.getRow(2).getCells().get(1).getValue());

		// 新成员一人导入，登录名重复者跳过
		File f = File.createTempFile("u6x", ".xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
			XSSFSheet s = wb.createSheet();
			// Row 0 holds field names and row 1 is left empty, so data starts at row 2 as in the
			// export. The second data row reuses an existing login name and must be skipped, which
			// leaves one import.
			String[][] rows = { { "id", "caption", "idNum", "num", "sex", "phone", "email", "loginName", "loginPass" }, null,
					{ "", "王五", "", "", "1", "", "", "ut6c", "pw6c" }, { "", "重名", "", "", "0", "", "", "ut6b", "" } };
			for (int i = 0; i < rows.length; i++) {
				XSSFRow r = s.createRow(i);
				// The null check leaves row 1 created but with no cells.
				for (int j = 0; rows[i] != null && j < rows[i].length; j++) {
					r.createCell(j).setCellValue(rows[i][j]);
				}
			}
			wb.write(out);
		}
		assertEquals(1, ser.imports(sub.getId(), f));
		// The two users in the sub department are the one moved there earlier and the one just
		// imported.
		assertEquals(2, ser.getInsUsers(sub.getId()).size());
		assertNotNull(Ioc.getUser().findByLogin("ut6c", "pw6c"));
	}

}
