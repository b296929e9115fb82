/*
 * Guard helper: assertTrue throws an ErrException carrying msg when the condition is false.
 */
package itez.kit.exception;

/**
 * 断言
 */
public class EAssert {

	/**
	 * 条件不成立时抛出 ErrException
	 */
	public static void assertTrue(boolean condition, String msg) {
		if (!condition) {
			throw new ErrException(msg);
		}
	}

}
