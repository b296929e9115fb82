/*
 * Tests the quick module's services against the quick database. It covers form models found by
 * code, a data source model whose parameters are evaluated in sort order and bound into its SQL,
 * script evaluation with and without writing variables back, and module lookup through ModuleUtil.
 * Leftover rows with the test codes are deleted first so reruns start empty.
 */
package itez.plat.quick.service.impl;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.DbPro;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.modules.ModuleManager;
import itez.core.runtime.service.Ioc;
import itez.plat.quick.logic.ModuleUtil;
import itez.plat.quick.logic.ModuleWrapper;
import itez.plat.quick.logic.Qds;
import itez.plat.quick.model.DsModel;
import itez.plat.quick.model.DsModelParams;
import itez.plat.quick.model.FormModel;
import itez.plat.quick.service.FormModelService;
import itez.plat.quick.service.QdsService;
import itez.plat.quick.service.ScriptService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** J72：表单模型按编号查找，数据源模型带参数加载执行，脚本求值，逻辑模块查找 */
public class QuickServicesTest {

	@Test
	public void formDataSourceScript() {
		ModuleManager.me.startDataBase();
		DbPro db = Db.use("quick");
		// Parameters are found through their model's id, so they have to be deleted before the
		// model rows are removed.
		db.update("delete from quick_ds_model_params where modelId in (select id from quick_ds_model where code = ?)", "ut72d");
		db.update("delete from quick_ds_model where code = ?", "ut72d");
		db.update("delete from quick_form_model where code = ?", "ut72f");
		new FormModel().setCode("ut72f").setCaption("表单").setModuleCode("quick").save();
		assertEquals("表单", Ioc.get(FormModelService.class).getModel("ut72f").getCaption());

		// 参数按顺序求值，后面的脚本引用前面的参数
		DsModel m = new DsModel().setCode("ut72d").setModuleCode("quick").setMode("SQL").setType("SELECT")
				.setContent("select caption from quick_form_model where code = #para(code)");
		m.save();
		// This parameter is saved before n but has sort 2, so evaluation order comes from sort. n
		// takes its default 72, then 'ut' + n + 'f' gives ut72f, which is the form code the SQL
		// selects.
		new DsModelParams().setModelId(m.getId()).setCode("code").setScript("'ut' + n + 'f'").setSort(2).save();
		new DsModelParams().setModelId(m.getId()).setCode("n").setDefaultValue("72").setSort(1).save();
		Qds qds = Ioc.get(QdsService.class).load("ut72d");
		assertEquals("ut72f", qds.getParams().get("code"));
		List<Record> rows = qds.getData();
		assertEquals(1, rows.size());
		assertEquals("表单", rows.get(0).getStr("caption"));
		// An unknown code yields null instead of an exception.
		assertNull(Ioc.get(QdsService.class).load("ut72none"));

		ScriptService ss = Ioc.get(ScriptService.class);
		assertEquals(2, (int) ss.eval("1+1"));
		Map<String, Object> p = new HashMap<>();
		p.put("x", 3);
		// With x = 3, the comma-separated expressions set y to 6 and return a6, but eval leaves y
		// out of the map. evalParams, by contrast, writes it back.
		assertEquals("a6", ss.eval("y = x * 2, 'a' + y", p));
		assertFalse(p.containsKey("y"));
		ss.evalParams("y = x * 2", p);
		assertEquals(6, p.get("y"));

		ModuleWrapper site = ModuleUtil.get("site");
		assertEquals("site", site.getModule().getModuleCode());
		// A second lookup returns the very same wrapper instance.
		assertSame(site, ModuleUtil.get("site"));
		assertNull(ModuleUtil.get("ut72none"));
	}

}
