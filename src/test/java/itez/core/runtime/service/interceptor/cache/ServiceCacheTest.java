/*
 * Tests the @Cache annotations on a service taken from Ioc, with CacheDemoServiceImpl as the
 * implementation. The test changes the row with plain SQL, which the cache does not see, to show
 * that cached reads return stale values. rename then evicts both caches, and switching the bound
 * domain shows that each domain keeps its own entries.
 */
package itez.core.runtime.service.interceptor.cache;

import static org.junit.Assert.*;

import com.google.inject.Singleton;
import com.jfinal.kit.PropKit;
import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.EContext;
import itez.core.runtime.cache.Cache;
import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.runtime.service.Ioc;
import itez.core.runtime.session.EAttr;
import itez.core.wrapper.dbo.DbProp;
import itez.core.wrapper.dbo.model.EModel;
import itez.core.wrapper.dbo.plugin.EActiveRecordPlugin;
import itez.core.wrapper.dbo.plugin.EDruidPlugin;

import java.lang.reflect.Proxy;
import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** J23：经 Ioc 取得的服务按 @Cache.* 注解缓存结果，变更时清除；缓存按域区分 */
public class ServiceCacheTest {

	public static class CacheItem extends EModel<CacheItem> {
	}

	static void bind(String domain) {
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (o, m, a) -> "JW_DOMAIN".equals(a[0]) ? domain : "/");
		EContext.bind(new EAttr(req, null, null, false), req, null);
	}

	@Test
	public void cachedAndEvicted() throws Exception {
		DbProp p = new DbProp(PropKit.use("base.properties"));
		p.setReName("t23");
		EDruidPlugin druid = new EDruidPlugin(p, false);
		druid.start();
		try (Connection c = druid.getDataSource().getConnection()) {
			c.createStatement().execute("drop table if exists t23_item");
			c.createStatement().execute("create table t23_item (id varchar(32) primary key, name varchar(32))");
			c.createStatement().execute("insert into t23_item values ('x', 'n1')");
		}
		EActiveRecordPlugin arp = new EActiveRecordPlugin("t23", druid.getDataSource());
		arp.addMapping("t23_item", CacheItem.class);
		arp.start();

		// A domain is bound before the first call, because cached entries are kept apart by
		// domain.
		CacheDemoService ser = Ioc.get(CacheDemoService.class);
		bind("a");
		try {
			assertEquals("n1", ser.name("x"));
			assertEquals("n1", ser.nameEl("x"));
			// This update bypasses the service, so nothing is evicted and both reads still return
			// the cached n1.
			Db.use("t23").update("update t23_item set name = 'n2'");
			assertEquals("n1", ser.name("x"));
			assertEquals("n1", ser.nameEl("x"));
			// rename empties all of T23_NAME but only key x in T23_NAME_EL; both reads miss and
			// load n3 from the table.
			ser.rename("x", "n3");
			assertEquals("n3", ser.name("x"));
			assertEquals("n3", ser.nameEl("x"));
			Db.use("t23").update("update t23_item set name = 'n4'");
			assertEquals("n3", ser.name("x"));
			// Domain b has no cached entry yet, so the read reaches the table and sees n4, while
			// domain a still holds n3.
			bind("b");
			assertEquals("n4", ser.name("x"));
		} finally {
			EContext.release();
		}
	}

}

interface CacheDemoService {
	String name(String id);

	String nameEl(String id);

	void rename(String id, String name);
}

@Define
@Singleton
class CacheDemoServiceImpl extends EModelService<ServiceCacheTest.CacheItem> implements CacheDemoService {

	@Override
	@Cache.able(cache = "T23_NAME", key = "id")
	public String name(String id) {
		return findById(id).getStr("name");
	}

	@Override
	@Cache.able(cache = "T23_NAME_EL", key = "#(id)")
	public String nameEl(String id) {
		return findById(id).getStr("name");
	}

	@Override
	@Cache.delAll(cache = "T23_NAME")
	@Cache.del(cache = "T23_NAME_EL", key = "#(id)")
	public void rename(String id, String name) {
		update(findById(id).set("name", name));
	}

}
