/*
 * Seeds two defaults in group ut7g, then writes values in two ways. setByCode changes the title
 * for the current tenant only, so domain ut7x still reads the default. setByDomainCode with a null
 * domain sets the size, and ut7x reads that value too. Company values from ConfigDefaultService
 * then give domain ut7b its own title, until cleanCompsVal removes the one for ut7a.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.ConfigDefault;
import itez.plat.main.service.ConfigDefaultService;
import itez.plat.main.service.ConfigService;

import java.util.List;

import org.junit.Test;

/** J34：参数配置，租户值优先于系统值与默认值 */
public class ConfigServiceTest {

	@Test
	public void tenantOverridesDefault() {
		Env.start(Env.D7);
		Db.use("main").update("delete from base_config where code like 'ut7.%'");
		Db.use("main").update("delete from base_config_default where code like 'ut7.%'");
		new ConfigDefault().setCode("ut7.title").setGroupCode("ut7g").setValue("默认").setSort(1).save();
		new ConfigDefault().setCode("ut7.size").setGroupCode("ut7g").setValue("10").setSort(2).save();
		ConfigService ser = Ioc.get(ConfigService.class);
		assertEquals("默认", ser.getValue("ut7.title"));
		ser.setByCode("ut7.title", "租户");
		// The null domain makes 20 visible in ut7x as well, unlike the title written by setByCode
		// above.
		ser.setByDomainCode(null, "ut7.size", "20");
		assertEquals("租户", ser.getValue("ut7.title"));
		assertEquals("默认", ser.getByDomainCode("ut7x", "ut7.title").getValue());
		assertEquals(Integer.valueOf(20), ser.getInt("ut7.size"));
		assertEquals("20", ser.getByDomainCode("ut7x", "ut7.size").getValue());
		// The group rows carry the value in effect, not the default. Index 0 holds the title with
		// sort 1 and index 1 the size with sort 2.
		List<Record> group = ser.getByGroup("ut7g");
		assertEquals("租户", group.get(0).getStr("value"));
		assertEquals("20", group.get(1).getStr("value"));

		ConfigDefaultService defs = Ioc.get(ConfigDefaultService.class);
		defs.setCompsVal("ut7.title", "ut7a,ut7b", "集团");
		assertEquals(3, defs.getCompsVal("ut7.title").size());
		// After the clean, ut7a falls back to the default title, while ut7b keeps its company
		// value.
		defs.cleanCompsVal("ut7.title", "ut7a");
		assertEquals(2, defs.getCompsVal("ut7.title").size());
		assertEquals("默认", ser.getByDomainCode("ut7a", "ut7.title").getValue());
		assertEquals("集团", ser.getByDomainCode("ut7b", "ut7.title").getValue());
	}

}
