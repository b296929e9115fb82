/*
 * A JFinal Kv whose set returns ERet, so the factories chain. For example, ok("data", list) yields
 * a map holding state=true and data=list.
 */
package itez.kit;

import com.jfinal.kit.Kv;

/**
 * 结果集（键值对），可为 null 值
 */
@SuppressWarnings({ "serial", "unchecked" })
public class ERet extends Kv {

	public static ERet create() {
		return new ERet();
	}

	public static ERet create(String key, Object value) {
		return new ERet().set(key, value);
	}

	/**
	 * 成功结果：state 为 true，并带一个值
	 */
	public static ERet ok(String key, Object value) {
		return create("state", true).set(key, value);
	}

	@Override
	public ERet set(Object key, Object value) {
		// Storing through put keeps null values, and returning this keeps the chain typed as ERet.
		super.put(key, value);
		return this;
	}

}
