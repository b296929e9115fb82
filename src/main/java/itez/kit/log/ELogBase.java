/*
 * Wraps one slf4j Logger per instance, named after the given class, and forwards the format and
 * arguments unchanged.
 */
package itez.kit.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志实例，基于 slf4j，消息中使用 {} 占位
 */
public class ELogBase {

	private final Logger logger;

	public ELogBase(Class<?> clazz) {
		this.logger = LoggerFactory.getLogger(clazz);
	}

	public void debug(String format, Object... args) {
		// In slf4j, a Throwable passed as the last argument with no placeholder left for it is
		// logged with its stack trace.
		logger.debug(format, args);
	}

	public void info(String format, Object... args) {
		logger.info(format, args);
	}

	public void error(String format, Object... args) {
		logger.error(format, args);
	}

}
