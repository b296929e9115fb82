/*
 * Static logging entry points. info and error write to one shared logger named after ELog, while
 * log and the three-argument error build a new ELogBase for the given class on each call.
 */
package itez.kit;

import itez.kit.log.ELogBase;

/**
 * 日志工具
 */
public class ELog {

	private static final ELogBase LOG = new ELogBase(ELog.class);

	/**
	 * 取指定类的日志实例
	 */
	public static ELogBase log(Class<?> clazz) {
		return new ELogBase(clazz);
	}

	public static void info(String format, Object... args) {
		LOG.info(format, args);
	}

	public static void error(String format, Object... args) {
		LOG.error(format, args);
	}

	/**
	 * 以指定类的名义记录错误
	 */
	public static void error(Class<?> clazz, String format, Object... args) {
		log(clazz).error(format, args);
	}

}
