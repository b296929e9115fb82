/*
 * Saves two UT7 configs, the second in domain ut7x. It checks the lookups by appId and by config
 * type, and that a direct database update does not reach them. saveOrUpdate must refresh both
 * lookups, and CompBankService must return the saved bank config.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.CompBank;
import itez.plat.main.model.CompWx;
import itez.plat.main.service.CompBankService;
import itez.plat.main.service.CompWxService;

import org.junit.Test;

/** J33：公司的微信接口参数（按 appId、类型缓存，保存时清除）与银行商户参数 */
public class CompWxServiceTest {

	@Test
	public void wxAndBank() {
		Env.start(Env.D7, "base_comp_wx", "base_comp_bank");
		Db.use("main").update("delete from base_comp_wx where domain = 'ut7x'");
		CompWx wx = new CompWx().setAppId("ut7wx1").setConfigType("UT7").setToken("t1").setAppSecret("s").setEncryptMessage(0);
		wx.save();
		// This config sits in domain ut7x. getByDomain still returns the first one, which is saved
		// without a domain.
		new CompWx().setDomain("ut7x").setAppId("ut7wx2").setConfigType("UT7").save();
		CompWxService ser = Ioc.get(CompWxService.class);
		assertEquals(wx.getId(), ser.findByAppId("ut7wx1").getId());
		assertEquals(wx.getId(), ser.getByDomain("UT7").getId());
		Db.use("main").update("update base_comp_wx set token = 'db' where id = ?", wx.getId());
		// The SQL update skips the service, so t1 still being returned shows the value came from
		// the cache filled by the earlier findByAppId.
		assertEquals("t1", ser.findByAppId("ut7wx1").getToken());
		ser.saveOrUpdate(wx.setToken("t2"));
		assertEquals("t2", ser.findByAppId("ut7wx1").getToken());
		assertEquals("t2", ser.getByDomain("UT7").getToken());

		new CompBank().setBusinessId("b7").setBusinessKey("k7").save();
		assertEquals("b7", Ioc.get(CompBankService.class).findBankConfig().getBusinessId());
	}

}
