/*
 * Builds a small department tree under the root and checks the paths, one three-digit segment per
 * level. It covers unique codes, subtree and type-based lookups, moving a department, and
 * expanding a logic department into the tree it points to. It also checks that only a department
 * without children can be removed, and importing parent and child captions from a spreadsheet.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.Dept;
import itez.plat.main.service.DeptService;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/** J39：部门树 */
public class DeptServiceTest {

	/**
	 * Saves through event and reloads by id, so the returned Dept has the path the service
	 * assigned. A null code also leaves the type code null, so only coded departments get the
	 * campus type.
	 */
	static Dept add(DeptService ds, String caption, String code, String pid) {
		Dept d = new Dept().setCaption(caption).setCode(code).setTypeCode(code == null ? null : "campus").setPid(pid);
		ds.event(d);
		return ds.findById(d.getId());
	}

	/** 根部门、子树、逻辑部门、按类型的下级与上级、代码唯一、移动、仅删除无下级的部门、Excel 导入 */
	@Test
	public void deptTree() throws Exception {
		Env.start(Env.D6, "base_dept");
		DeptService ds = Ioc.get(DeptService.class);
		Dept root = ds.getRootDept();
		assertEquals("001", root.getPath());
		assertEquals("测试单位", root.getCaption());
		Dept a = add(ds, "A", "ut6A", root.getId());
		Dept b = add(ds, "B", null, a.getId());
		Dept c = add(ds, "C", null, root.getId());
		// Each level adds an _NNN segment, numbered by order among siblings. A is the first child
		// of 001 and C the second; B is the first child of A.
		assertEquals("001_001", a.getPath());
		assertEquals("001_001_001", b.getPath());
		assertEquals("001_002", c.getPath());
		try {
			add(ds, "A2", "ut6A", root.getId());
			fail();
		} catch (RuntimeException e) {
			assertEquals("部门代码（ut6A）已存在！", e.getMessage());
		}
		assertEquals(4, ds.getDeptTree().size());
		assertEquals(2, ds.getDeptTree(a.getId()).size());
		assertEquals(1, ds.getSubDepts(root.getId(), "campus").size());
		assertEquals(a.getId(), ds.getParent(b.getId(), "campus").getId());
		assertNull(ds.getParent(a.getId(), "campus"));

		// Moving A down swaps it with C. C takes 001_001 and A's subtree is renumbered under
		// 001_002, so B becomes 001_002_001.
		ds.sort(root.getId(), "DOWN", a.getId());
		assertEquals("001_002_001", ds.findById(b.getId()).getPath());
		assertEquals("001_001", ds.findById(c.getId()).getPath());

		// C 下的逻辑部门指向 A：展开为 A 及其下级，路径接在 C 下，各出现一次
		Dept l = new Dept().setCaption("L").setPid(c.getId()).setLogic(1).setLogicId(a.getId());
		ds.event(l);
		// L itself is not listed. A takes L's place as C's first child, and B follows one level
		// below.
		assertEquals("C@001_001,A@001_001_001,B@001_001_001_001", ds.getDeptTree(c.getId(), true).stream()
				.map(d -> d.getCaption() + "@" + d.getPath()).collect(java.util.stream.Collectors.joining(",")));
		// L is removed again so that the later counts cover only the three ordinary departments.
		ds.removeDepts(l.getId());

		try {
			ds.removeDepts(a.getId());
			fail();
		} catch (RuntimeException e) {
			assertEquals("所选部门下还有子部门，请先删除子部门！", e.getMessage());
		}
		ds.removeDepts(b.getId());
		// With the leaf B gone, the root, A and C remain.
		assertEquals(3, ds.getDeptTree().size());

		File f = File.createTempFile("d6x", ".xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
			XSSFSheet s = wb.createSheet();
			// The first two rows are the code row and the caption row. The data rows put D under
			// the root, marked as [根机构], and E under D, which is found by caption.
			String[][] rows = { { "parentDept", "dept" }, { "上级", "部门" }, { "[根机构]", "D" }, { "D", "E" } };
			for (int i = 0; i < rows.length; i++) {
				XSSFRow r = s.createRow(i);
				r.createCell(0).setCellValue(rows[i][0]);
				r.createCell(1).setCellValue(rows[i][1]);
			}
			wb.write(out);
		}
		// Two departments are created. E is listed last at index 4, as the first child of D, which
		// is the root's third child.
		assertEquals(2, ds.imports(root.getId(), f));
		assertEquals(5, ds.getDeptTree().size());
		assertEquals("001_003_001", ds.getDeptTree().get(4).getPath());
	}

}
