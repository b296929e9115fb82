/*
 * Runs a task up to a given number of attempts, logging each failure and returning the first
 * successful result.
 */
package itez.core.util;

import java.util.concurrent.Callable;

import itez.kit.ELog;

/**
 * 重试工具
 */
public class RetryUtils {

	/**
	 * 执行 callable，发生异常时重试，最多执行 times 次；全部失败时返回 null
	 */
	public static <T> T retryOnException(int times, Callable<T> callable) {
		for (int i = 1; i <= times; i++) {
			try {
				return callable.call();
			} catch (Exception e) {
				ELog.error("第{}次执行失败：{}", i, e.getMessage());
			}
		}
		// Reached when every attempt threw, or when times is zero or less and callable is never
		// called.
		return null;
	}
}
