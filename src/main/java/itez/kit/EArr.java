/*
 * Checks JDBC batch results passed as one or more int arrays.
 */
package itez.kit;

import java.sql.Statement;
import java.util.Arrays;

/**
 * 数组工具
 */
public class EArr {

	/**
	 * 批量执行结果校验：每一项影响行数都大于 0（或驱动返回 SUCCESS_NO_INFO）时为 true
	 */
	public static boolean vali(int[]... batchResults) {
		if (batchResults == null) {
			return false;
		}
		// A null inner array fails, while passing no arrays at all succeeds. For example, [1, 0]
		// fails because of the 0.
		return Arrays.stream(batchResults).allMatch(arr -> arr != null && Arrays.stream(arr).allMatch(n -> n > 0 || n == Statement.SUCCESS_NO_INFO));
	}

}
