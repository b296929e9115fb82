/*
 * count reads a key without changing it, and access adds one and returns the new total. Keys are
 * counted separately, and a Counter built with the same module and key reads the stored total.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.Counter;
import itez.plat.main.service.CounterService;

import org.junit.Test;

/** J45：计数器 */
public class CounterServiceTest {

	@Test
	public void accessAndCount() {
		Env.start(Env.D7, "base_counter");
		CounterService ser = Ioc.get(CounterService.class);
		assertEquals(Integer.valueOf(0), ser.count("site", "chn1"));
		assertEquals(Integer.valueOf(1), ser.access("site", "chn1"));
		assertEquals(Integer.valueOf(2), ser.access("site", "chn1"));
		assertEquals(Integer.valueOf(1), ser.access("site", "chn2"));
		assertEquals(Integer.valueOf(2), new Counter().setModuleCode("site").setKey("chn1").count());
	}

}
