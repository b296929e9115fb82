/*
 * Tests the generic model service against a freshly recreated t21_item table. setUp maps Item to
 * that table once before any test runs. The test binds a request whose JW_DOMAIN is "a", so the
 * service's domain filter applies to every query it runs. It saves rows, checks the fields the
 * service fills in, and queries with and without the filter. It then disables and re-enables a row
 * and expects an unknown column to raise DboException; EContext.release in finally unbinds the
 * request again.
 */
package itez.core.runtime.service;

import static org.junit.Assert.*;

import com.jfinal.kit.PropKit;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;

import itez.core.runtime.EContext;
import itez.core.runtime.session.EAttr;
import itez.core.wrapper.dbo.DboException;
import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.model.EModel;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.core.wrapper.dbo.model.Selector;
import itez.core.wrapper.dbo.plugin.EActiveRecordPlugin;
import itez.core.wrapper.dbo.plugin.EDruidPlugin;

import java.lang.reflect.Proxy;
import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** J21：EModel / EModelService 的通用数据访问与域过滤 */
public class EModelServiceTest {

	public static class Item extends EModel<Item> {
	}

	static class ItemService extends EModelService<Item> {
	}

	@BeforeClass
	public static void setUp() throws Exception {
		DbProp p = new DbProp(PropKit.use("base.properties"));
		// The same name "t21" is passed to the ActiveRecord plugin and to Db.use below, so all
		// three refer to one configuration.
		p.setReName("t21");
		EDruidPlugin druid = new EDruidPlugin(p, false);
		druid.start();
		try (Connection c = druid.getDataSource().getConnection()) {
			// Dropping first lets the test rerun on a clean table; domain, cdate, mdate, rdate and
			// used are the columns the service is expected to fill in.
			c.createStatement().execute("drop table if exists t21_item");
			c.createStatement().execute("create table t21_item (id varchar(32) primary key, domain varchar(32), name varchar(32), "
					+ "cdate datetime, mdate datetime, rdate datetime, used int)");
		}
		EActiveRecordPlugin arp = new EActiveRecordPlugin("t21", druid.getDataSource());
		arp.addMapping("t21_item", Item.class);
		arp.start();
	}

	/** 绑定域为 domain 的请求环境 */
	static void bind(String domain) {
		// The proxy returns the given domain for any call whose first argument is "JW_DOMAIN" and
		// "/" for every other call.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (o, m, a) -> "JW_DOMAIN".equals(a[0]) ? domain : "/");
		EContext.bind(new EAttr(req, null, null, false), req, null);
	}

	@Test
	public void crudWithDomainFilter() {
		ItemService ser = new ItemService();
		bind("a");
		try {
			Item a = new Item().set("name", "a1");
			assertTrue(ser.save(a));
			// With no id set, save generates a 32-character id, takes the bound domain "a", sets
			// used to 1 and stamps cdate.
			assertEquals(32, a.getStr("id").length());
			assertEquals("a", a.getStr("domain"));
			assertEquals(1, (int) a.getInt("used"));
			assertNotNull(a.get("cdate"));
			// An explicit domain is kept as given, so this row lies outside domain a.
			ser.save(new Item().set("name", "b1").set("domain", "b"));
			// Inserted with plain SQL, so the row has no domain and counts as visible from every
			// domain.
			Db.use("t21").update("insert into t21_item (id, name, used) values ('g', 'global', 1)");

			// 当前域 a：本域与无域的记录，不含域 b
			assertEquals(2, ser.select(Querys.and(), "name").size());
			// With null and false the same query returns all three rows, so the domain filter is
			// off.
			assertEquals(3, ser.select(Querys.and(), "name", null, false).size());
			// Only a1 matches: b1 is in domain b and "global" does not end in 1. Page 1 of size 1
			// therefore reports a total of 1 row.
			Page<Item> page = ser.paginate(1, 1, new Selector(Querys.and(Query.like("name", "%1")).add(Querys.or(Query.eq("used", 1)))));
			assertEquals(1, page.getTotalRow());
			assertEquals("a1", ser.selectCol(Querys.and(Query.eq("id", a.getStr("id"))), "name").get(0));

			// 禁用后不再被查出，但按 ID 仍可取得
			assertTrue(ser.disable(a.getStr("id")));
			// findById still returns the disabled row, now with used = 0 and rdate stamped.
			Item d = ser.findById(a.getStr("id"));
			assertEquals(0, (int) d.getInt("used"));
			assertNotNull(d.get("rdate"));
			// With a1 disabled, only the domain-less row "g" is left.
			assertEquals(1, ser.select(Querys.and()).size());
			assertTrue(ser.enable(a.getStr("id")));
			// findByIda takes several ids and returns both rows, since a1 is enabled again.
			assertEquals(2, ser.findByIda(a.getStr("id"), "g").size());
			assertEquals(2, ser.selectAll().size());

			try {
				// The unknown column makes the query fail, and the DboException message carries
				// the column name.
				ser.select(Querys.and(Query.eq("nocol", 1)));
				fail();
			} catch (DboException e) {
				assertTrue(e.getMessage().contains("nocol"));
			}
		} finally {
			EContext.release();
		}
	}

}
