/*
 * Tests the date kit. parse detects the input pattern, and format, addDay, diffMsg, isExpire and
 * the LocalDateTime round trip are checked on one parsed date. Unparseable input returns the
 * current time.
 */
package itez.kit;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class EDateTest {

	/** J2: pattern detection, formatting, arithmetic and difference text */
	@Test
	public void parseFormatDiff() {
		Date d = EDate.parse("2020-01-05 10:03");
		assertEquals("2020-01-05 10:03:00", EDate.format(d, EDate.PATTERN_YMD_HMS));
		assertEquals("2020-01-05", EDate.format(d));
		// Exactly one day apart gives "1天0小时0分0秒".
		assertEquals("1天0小时0分0秒", EDate.diffMsg(d, EDate.addDay(d, 1)));
		assertEquals("2020-02", EDate.format(EDate.parse("2020-2"), EDate.PATTERN_YM));
		// A date in 2020 is already past, so it counts as expired.
		assertTrue(EDate.isExpire(d));
		assertEquals(d, EDate.toDate(EDate.toLocalDateTime(d)));
	}

	/** unparseable input returns the current time instead of throwing */
	@Test
	public void junkIsNow() {
		for (String s : new String[] { "junk", "2020/01/05", "" }) {
			long before = System.currentTimeMillis();
			Date d = EDate.parse(s);
			// Each parsed value must lie between the times taken before and after the call.
			assertTrue(s, d.getTime() >= before && d.getTime() <= System.currentTimeMillis());
		}
	}
}
