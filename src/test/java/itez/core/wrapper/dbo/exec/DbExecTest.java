/*
 * Runs two statements split by ";" on the "main" data source started by ModuleManager. The update
 * matches nothing (where 1 = 0) and gives count 0, and the select gives one table with columns a
 * and b. Blank SQL fails with a RuntimeException.
 */
package itez.core.wrapper.dbo.exec;

import static org.junit.Assert.*;

import itez.core.runtime.modules.ModuleManager;

import org.junit.Test;

/** J25：在模块数据源上执行多条 SQL，收集更新数与结果表 */
public class DbExecTest {

	@Test
	public void execute() {
		ModuleManager.me.startDataBase();
		DbResult res = DbExec.execute("main", "update base_user set used = used where 1 = 0; select 1 a, 'x' b");
		assertEquals(1, res.getUpdateCount().size());
		assertEquals(0, (int) res.getUpdateCount().get(0));
		DbTable t = res.getTables().get(0);
		assertEquals("[a, b]", t.getColumns().toString());
		assertEquals("x", t.getRows().get(0).getStr("b"));
		try {
			DbExec.execute("main", " ");
			fail();
		} catch (RuntimeException e) {
			assertEquals("未发现SQL语句", e.getMessage());
		}
	}

}
