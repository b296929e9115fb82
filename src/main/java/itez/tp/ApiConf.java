package itez.tp;

/**
 * 第三方接口参数
 */
public interface ApiConf {

	/**
	 * 参数的使用方式
	 */
	ApiCommon.MODE getAccessMode();

	/**
	 * 参数值
	 */
	<T> T getVal(String key);

	/**
	 * 是否启用
	 */
	Boolean getEnable();

}
