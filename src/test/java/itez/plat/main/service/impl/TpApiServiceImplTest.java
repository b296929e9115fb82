/*
 * Checks how TpApiService picks third-party API parameters for a tenant. A row with no domain
 * supplies the platform defaults. A tenant row in SELF mode overrides those defaults, and
 * switching the same row to DEF mode falls back to them again. The finally block deletes the
 * inserted default row even when an assertion fails.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.TpApi;
import itez.plat.main.service.TpApiService;
import itez.tp.ApiCommon.TP;

import org.junit.Test;

/** J57：租户的第三方接口参数，按使用方式取本租户或平台默认的参数 */
public class TpApiServiceImplTest {

	@Test
	public void apiByMode() {
		Env.start(Env.D6, "base_tp_api");
		// Rows with an empty domain are the platform defaults, so clearing them first leaves the
		// inserted WXMP row as the only default.
		Db.use("main").update("delete from base_tp_api where domain is null or domain = ''");
		Db.use("main").update("insert into base_tp_api (id, code, data, enable) values ('t57', 'WXMP', '{\"appId\":\"def\"}', 1)");
		try {
			TpApiService ser = Ioc.get(TpApiService.class);
			assertEquals("def", ser.getApi(TP.WXMP).getVal("appId"));
			TpApi own = new TpApi().setCode("WXMP").setMode("SELF").setData("{\"appId\":\"wx1\"}").setEnable(true);
			assertTrue(ser.save(own));
			assertEquals("wx1", ser.getApi(TP.WXMP).getVal("appId"));
			ser.update(own.setMode("DEF"));
			assertEquals("def", ser.getApi(TP.WXMP).getVal("appId"));
			// 未设置的接口为停用的空参数
			assertFalse(ser.getApi(TP.TENCENT).getEnable());
			// getList returns one entry per TP constant, whether or not that interface has been
			// configured.
			assertEquals(TP.values().length, ser.getList().size());
		} finally {
			Db.use("main").update("delete from base_tp_api where id = 't57'");
		}
	}

}
