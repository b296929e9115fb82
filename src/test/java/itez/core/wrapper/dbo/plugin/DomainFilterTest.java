/*
 * Tests the tenant filter in the Druid plugin. A query made with no request bound prints nothing.
 * Once a request with domain "a" is bound, a query on a table with a domain column prints the
 * table name and the parsed SQL. Malformed SQL fails, with Druid's ParserException two causes
 * down.
 */
package itez.core.wrapper.dbo.plugin;

import static org.junit.Assert.*;

import com.alibaba.druid.sql.parser.ParserException;
import com.jfinal.kit.PropKit;
import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.EContext;
import itez.core.runtime.session.EAttr;
import itez.core.wrapper.dbo.DbProp;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** J26：请求中对含 domain 列的表的查询经租户过滤器解析（目前只打印） */
public class DomainFilterTest {

	@Test
	public void parsesTenantQueries() {
		DbProp p = new DbProp(PropKit.use("base.properties"));
		p.setReName("t26");
		EDruidPlugin druid = new EDruidPlugin(p, true);
		druid.start();
		new EActiveRecordPlugin("t26", druid.getDataSource()).start();
		Db.use("t26").update("drop table if exists t26_item");
		Db.use("t26").update("create table t26_item (id varchar(32), domain varchar(32))");

		// The filter's output is captured from System.out, which is restored in finally.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (o, m, a) -> "JW_DOMAIN".equals(a[0]) ? "a" : "/");
		try {
			Db.use("t26").find("select id from t26_item");
			// No request is bound yet, so the filter prints nothing for this query.
			assertEquals("", out.toString());
			EContext.bind(new EAttr(req, null, null, false), req, null);
			Db.use("t26").find("select id from t26_item where id = ?", "x");
			assertTrue(out.toString().contains("table: t26_item"));
			assertTrue(out.toString().contains("SELECT id"));
			try {
				Db.use("t26").find("select id fromm t26_item where");
				fail();
			} catch (RuntimeException e) {
				// The parser error reaches the caller wrapped twice, so it is found at
				// getCause().getCause().
				assertTrue(e.getCause().getCause() instanceof ParserException);
			}
		} finally {
			EContext.release();
			System.setOut(old);
		}
	}

}
