/*
 * Static facade over one shared EJsonImpl instance. parse casts the result to whatever type the
 * caller assigns it to.
 */
package itez.kit;

import itez.kit.json.EJsonBase;
import itez.kit.json.EJsonImpl;

/**
 * JSON 工具（由 EJsonImpl 实现）
 */
public class EJson {

	private static final EJsonBase json = new EJsonImpl();

	public static String toJson(Object object) {
		return json.toJson(object);
	}

	/**
	 * JSON 转为指定类型的实例
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parse(String jsonString, Class<?> type) {
		return (T) json.parse(jsonString, type);
	}

}
