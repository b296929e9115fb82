/*
 * Tests ETx, which runs a method under one transaction spanning every config named by its @Module
 * annotations. Methods are invoked through a JFinal Invocation whose only interceptor is ETx.
 * Three failing runs must leave t24_row empty, and one successful run must then insert one row per
 * config. count reads through t24a only, and both configs are built from base.properties.
 */
package itez.core.wrapper.dbo.tx;

import static org.junit.Assert.*;

import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;
import com.jfinal.kit.PropKit;
import com.jfinal.plugin.activerecord.Db;

import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.plugin.EActiveRecordPlugin;
import itez.core.wrapper.dbo.plugin.EDruidPlugin;

import java.lang.reflect.Method;

import org.junit.Test;

/** J24：@Module 指定的多个数据库配置同在一个事务中，嵌套调用并入外层事务 */
public class ETxTest {

	@Module("t24a")
	@Module("t24b")
	public void both(boolean fail) {
		Db.use("t24a").update("insert into t24_row values ('a')");
		Db.use("t24b").update("insert into t24_row values ('b')");
		if (fail)
			throw new IllegalStateException("fail");
	}

	@Module("t24a")
	@Module("t24b")
	public void outer() throws Exception {
		run("both", false);
		throw new IllegalStateException("outer");
	}

	@Module("t24a")
	public void outerA() throws Exception {
		run("both", true);
	}

	/** 经 ETx 调用本类方法 */
	void run(String name, Object... args) throws Exception {
		// Only "both" takes an argument (boolean); outer and outerA take none.
		Method m = name.equals("both") ? getClass().getMethod(name, boolean.class) : getClass().getMethod(name);
		// The callback invokes the method reflectively once ETx has opened the transaction.
		new Invocation(this, m, new Interceptor[] { new ETx() }, a -> m.invoke(this, a), args).invoke();
	}

	long count(String v) {
		return Db.use("t24a").queryLong("select count(*) from t24_row where v = ?", v);
	}

	@Test
	public void rollbackAcrossConfigs() throws Exception {
		for (String name : new String[] { "t24a", "t24b" }) {
			DbProp p = new DbProp(PropKit.use("base.properties"));
			p.setReName(name);
			EDruidPlugin druid = new EDruidPlugin(p, false);
			druid.start();
			new EActiveRecordPlugin(name, druid.getDataSource()).start();
		}
		Db.use("t24a").update("drop table if exists t24_row");
		// InnoDB is required because MySQL's MyISAM engine cannot roll back.
		Db.use("t24a").update("create table t24_row (v varchar(8)) engine=InnoDB");

		assertThrows(IllegalStateException.class, () -> run("both", true));
		// The nested call succeeds but joins the outer transaction, so the outer exception rolls
		// back both inserts.
		assertThrows(IllegalStateException.class, () -> run("outer"));
		// 外层只含 t24a 时，嵌套方法的 t24b 另起事务
		assertThrows(IllegalStateException.class, () -> run("outerA"));
		// All three failing runs left no rows.
		assertEquals(0, count("a") + count("b"));
		run("both", false);
		assertEquals(1, count("a"));
		assertEquals(1, count("b"));
	}

}
