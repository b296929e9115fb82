/*
 * Does double arithmetic through BigDecimal values built from each number's decimal text, so
 * binary rounding errors in the inputs are not carried into the result.
 */
package itez.kit;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的十进制运算（BigDecimal），如 mul(12.34, 100.0) 为 1234.0
 */
public class ENum {

	/**
	 * 除法保留的小数位数
	 */
	private static final int DIV_SCALE = 10;

	private static BigDecimal dec(Double v) {
		// Double.toString gives the short decimal text, so 0.1 becomes exactly 0.1 rather than its
		// long binary expansion. A null argument throws NullPointerException when it is unboxed.
		return new BigDecimal(Double.toString(v));
	}

	public static Double add(Double... vals) {
		// With no arguments, add returns 0.0. mul starts from one in the same way and returns 1.0.
		BigDecimal ret = BigDecimal.ZERO;
		for (Double v : vals) {
			ret = ret.add(dec(v));
		}
		return ret.doubleValue();
	}

	public static Double sub(Double v1, Double v2) {
		return dec(v1).subtract(dec(v2)).doubleValue();
	}

	public static Double mul(Double... vals) {
		BigDecimal ret = BigDecimal.ONE;
		for (Double v : vals) {
			ret = ret.multiply(dec(v));
		}
		return ret.doubleValue();
	}

	/**
	 * 除法，保留 10 位小数，四舍五入
	 */
	public static Double div(Double v1, Double v2) {
		// Scale 10 with HALF_UP, so div(1.0, 3.0) gives 0.3333333333. A zero divisor throws
		// ArithmeticException.
		return dec(v1).divide(dec(v2), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
	}

}
