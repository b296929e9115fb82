package itez.kit.json;

/**
 * JSON 转换接口
 */
public abstract class EJsonBase {

	/**
	 * 对象转 JSON
	 */
	public abstract String toJson(Object object);

	/**
	 * 对象转 JSON，只输出指定的属性
	 */
	public abstract String toJsonFilter(Object object, String... properties);

	/**
	 * JSON 转指定类型的对象
	 */
	public abstract <T> T parse(String jsonString, Class<T> type);

}
