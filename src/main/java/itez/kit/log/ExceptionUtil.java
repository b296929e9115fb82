/*
 * Builds a one-line summary of an exception and its causes.
 */
package itez.kit.log;

/**
 * 异常信息工具
 */
public class ExceptionUtil {

	/**
	 * 异常的简要信息：异常类型与消息，逐层附上原因
	 */
	public static String getMessage(Throwable e) {
		StringBuilder sb = new StringBuilder();
		Throwable t = e;
		// Follows getCause for at most 10 levels, which also ends a cyclic chain. An
		// IllegalStateException caused by an IOException reads "java.lang.IllegalStateException: x
		// <- java.io.IOException: y".
		for (int i = 0; t != null && i < 10; i++, t = t.getCause()) {
			sb.append(sb.length() == 0 ? "" : " <- ").append(t.toString());
		}
		return sb.toString();
	}

}
