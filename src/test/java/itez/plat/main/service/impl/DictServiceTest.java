/*
 * Checks that reading dictionary entries by group returns only the current tenant's enabled
 * entries in sort order, and that the paged query counts the same rows.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.Dict;
import itez.plat.main.service.DictService;

import java.util.List;

import org.junit.Test;

/** J43：字典按分组取当前租户启用的条目 */
public class DictServiceTest {

	@Test
	public void byGroup() {
		Env.start(Env.D7, "base_dict");
		// Env.start only clears domain ut7, so the other tenant's row saved below is deleted here
		// first, letting the test run again without duplicates.
		Db.use("main").update("delete from base_dict where domain = 'ut7x'");
		new Dict().setGroupCode("ut7sex").setCode("2").setCaption("女").setSort(2).save();
		new Dict().setGroupCode("ut7sex").setCode("1").setCaption("男").setSort(1).save();
		// Four rows are saved, but this one has used 0 and the next belongs to tenant ut7x, so
		// both are expected to be left out.
		new Dict().setGroupCode("ut7sex").setCode("0").setCaption("停用").setUsed(0).save();
		new Dict().setDomain("ut7x").setGroupCode("ut7sex").setCode("9").setCaption("他租户").save();
		DictService ser = Ioc.get(DictService.class);
		List<Dict> list = ser.getByGroup("ut7sex");
		// Two rows remain, and sort 1 puts 男 first even though it was saved after 女.
		assertEquals(2, list.size());
		assertEquals("男", list.get(0).getCaption());
		assertEquals(2, ser.getPageByGroup("ut7sex", 1).getTotalRow());
	}

}
