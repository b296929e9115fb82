/*
 * Syncs the module table with the loaded modules and checks the three cases: a module missing from
 * the table is added, a disabled one is enabled again, and one no longer loaded is disabled. The
 * company's own modules are expected to come from the modules set in Env.start.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.Ioc;
import itez.plat.main.model.Module;
import itez.plat.main.service.ModuleService;

import java.util.List;

import org.junit.Test;

/** J31：模块表与已加载的模块同步 */
public class ModuleServiceTest {

	/** 新模块添加、配置中已无的停用、停用的重新启用；公司的模块取自 Comp.modules */
	@Test
	public void initModuleData() {
		// No tables are cleared; only the request context for tenant ut7 is bound.
		Env.start(Env.D7);
		// Sets up the cases: ut7old is not loaded, site is removed from the table, and main is
		// disabled.
		Db.use("main").update("delete from base_module where code = 'ut7old'");
		Db.use("main").update("delete from base_module where code = 'site'");
		Db.use("main").update("update base_module set used = 0 where code = 'main'");
		new Module().setCode("ut7old").setCaption("旧模块").setPath("/old").save();
		ModuleService ser = Ioc.get(ModuleService.class);
		ser.initModuleData();
		String sql = "select used from base_module where code = ?";
		// Every loaded module must have used = 1 afterwards.
		for (String code : ModuleManager.me.getModules().keySet())
			assertEquals(code, 1, Db.use("main").queryInt(sql, code).intValue());
		assertEquals(0, Db.use("main").queryInt(sql, "ut7old").intValue());
		assertEquals("/plat", ser.findByCode("main").getPath());
		List<Module> own = ser.getByComp();
		// Env.start gives the company only main, so it is the single module returned.
		assertEquals(1, own.size());
		assertEquals("main", own.get(0).getCode());
	}

}
