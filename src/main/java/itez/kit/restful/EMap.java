/*
 * JFinal Kv subclass whose set overloads return EMap, so single pairs and whole maps can be added
 * in one chain.
 */
package itez.kit.restful;

import java.util.Map;

import com.jfinal.kit.Kv;

/**
 * 键值对（同 JFinal Kv），支持链式赋值
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class EMap extends Kv {

	public static EMap create() {
		return new EMap();
	}

	public static EMap by(Object key, Object value) {
		return new EMap().set(key, value);
	}

	@Override
	public EMap set(Object key, Object value) {
		super.put(key, value);
		return this;
	}

	@Override
	public EMap set(Map map) {
		// putAll copies every entry of map, replacing the values of keys already present.
		super.putAll(map);
		return this;
	}

}
