/*
 * Renders a throwable's full stack trace, including its cause chain, into a string. A null
 * throwable yields an empty string.
 */
package itez.kit.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具
 */
public class ExceptionKit {

	/**
	 * 异常的详细信息（完整堆栈）
	 */
	public static String getExceptionMore(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

}
