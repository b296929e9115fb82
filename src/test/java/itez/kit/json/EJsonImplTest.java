/*
 * Checks EJsonImpl's plain and key-filtered serialization and typed parsing, then the static EJson
 * calls over the same data.
 */
package itez.kit.json;

import static org.junit.Assert.*;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import itez.kit.EJson;
import itez.kit.restful.EMap;

public class EJsonImplTest {

	/** J7: filtered toJson, parse to the asked type, and the EJson facade over it */
	@Test
	public void toJsonAndParse() {
		EJsonImpl json = new EJsonImpl();
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("a", 1);
		m.put("b", 2);
		assertEquals("{\"a\":1}", json.toJsonFilter(m, "a"));
		assertEquals("{\"a\":1,\"b\":2}", json.toJson(m));
		assertEquals(1, ((Map<?, ?>) json.parse("{\"x\":1}", Map.class)).get("x"));

		// 12345678901 is outside the int range, so getLong has to return it as a long, while x
		// still comes back as an Integer.
		EMap e = EJson.parse("{\"x\":1,\"n\":12345678901}", EMap.class);
		assertEquals(Long.valueOf(12345678901L), e.getLong("n"));
		assertEquals(Integer.valueOf(1), e.getInt("x"));
		assertEquals("{\"a\":1,\"b\":2}", EJson.toJson(m));
	}
}
