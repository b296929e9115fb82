/*
 * Static string helpers: blank checks and defaults, array lookup, substring clipping, random
 * numbers, zero padding, and turning comma-separated IDs into quoted SQL IN lists. Empty always
 * means null or whitespace-only after trim. ifEmpty, allEmpty, findUseful and toArray all build on
 * isEmpty, so changing its rule changes them too.
 */
package itez.kit;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * 字符串工具
 */
public class EStr {

	/**
	 * 文件路径分隔符
	 */
	public static final String FileSep = File.separator;

	public static final Charset UTF_8 = StandardCharsets.UTF_8;
	/**
	 * Charset.forName runs during class initialization; if the runtime lacks GBK, loading EStr
	 * fails and none of its methods can be used.
	 */
	public static final Charset GBK = Charset.forName("GBK");

	/**
	 * One shared SecureRandom instance serves every rand call.
	 */
	private static final Random RANDOM = new SecureRandom();

	/**
	 * 是否为空（null 或空白）
	 */
	public static boolean isEmpty(String str) {
		// trim removes all characters up to U+0020, so " \t" counts as empty.
		return str == null || str.trim().isEmpty();
	}

	/**
	 * 是否为空（null 或 toString 后为空白）
	 */
	public static boolean isEmpty(Object obj) {
		// Blank text from toString counts as empty. A String argument still binds to the String
		// overload at compile time.
		return obj == null || obj.toString().trim().isEmpty();
	}

	public static boolean notEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isNull(Object obj) {
		return obj == null;
	}

	public static boolean notNull(Object obj) {
		return obj != null;
	}

	/**
	 * 为空时返回默认值
	 */
	public static String ifEmpty(String val, String def) {
		return isEmpty(val) ? def : val;
	}

	/**
	 * 为 null 时返回默认值
	 */
	public static <T> T ifNull(T val, T def) {
		return val == null ? def : val;
	}

	/**
	 * 全部为空
	 */
	public static boolean allEmpty(String... strs) {
		// A null array counts as all empty, and so does an empty array, because allMatch over no
		// elements returns true.
		return strs == null || Arrays.stream(strs).allMatch(EStr::isEmpty);
	}

	/**
	 * 返回第一个非空值，都为空时返回 null
	 */
	public static String findUseful(String... strs) {
		// findUseful("", " ", "a") returns "a". A null entry is skipped like a blank one.
		return strs == null ? null : Arrays.stream(strs).filter(EStr::notEmpty).findFirst().orElse(null);
	}

	/**
	 * 在数组中查找，返回索引，不存在时返回 -1
	 */
	public static int findInArr(String[] arr, String str) {
		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				// A null-aware comparison, so a null str matches the first null entry instead of
				// throwing.
				if (arr[i] == null ? str == null : arr[i].equals(str)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 直接连接各字符串
	 */
	public static String join(String... strs) {
		// String.join throws NullPointerException for a null array and writes a null element as
		// the text "null".
		return String.join("", strs);
	}

	/**
	 * 左侧 n 个字符
	 */
	public static String left(String str, int n) {
		// Clamps n to the range 0..length, so left("abc", 5) is "abc" and left("abc", -1) is "".
		return str == null ? null : str.substring(0, Math.max(0, Math.min(n, str.length())));
	}

	/**
	 * 右侧 n 个字符
	 */
	public static String right(String str, int n) {
		// right("abcdef", 2) starts at index 6 - 2 = 4 and returns "ef". An n above the length
		// returns the whole string.
		return str == null ? null : str.substring(str.length() - Math.max(0, Math.min(n, str.length())));
	}

	/**
	 * 随机整数，包含 min 与 max
	 */
	public static int rand(int min, int max) {
		// nextInt excludes its bound, so the +1 makes max reachable: rand(1, 6) draws 0..5 and
		// shifts the result to 1..6. If max is below min, the bound is not positive and nextInt
		// throws IllegalArgumentException.
		return min + RANDOM.nextInt(max - min + 1);
	}

	/**
	 * 数字前补零至指定长度，如 addPrefix(5, 3) 为 "005"
	 */
	public static String addPrefix(int num, int len) {
		// For len 3 this builds the format %03d. A number longer than len is not truncated, so
		// addPrefix(1234, 3) is "1234".
		return String.format("%0" + len + "d", num);
	}

	/**
	 * 逗号分隔的字符串转数组（去空白、去空项）
	 */
	public static String[] toArray(String str) {
		if (isEmpty(str)) {
			return new String[0];
		}
		// " a, ,b " splits into " a", " " and "b ", which trim to "a", "" and "b"; the empty item
		// is dropped, leaving [a, b].
		return Arrays.stream(str.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
	}

	/**
	 * 逗号分隔的ID串转为 SQL IN 列表，如 "a,b" 为 "'a','b'"
	 */
	public static String ids2sqlIn(String ids) {
		return ida2sqlIn(toArray(ids));
	}

	/**
	 * ID数组转为 SQL IN 列表，值中的单引号与反斜杠被转义；空数组为 "''"
	 */
	public static String ida2sqlIn(String[] ids) {
		// The empty case returns '' so an IN clause built from it stays valid SQL.
		if (ids == null || ids.length == 0) {
			return "''";
		}
		// Each id is trimmed, backslashes are doubled and single quotes are doubled. O'Brien
		// becomes 'O''Brien', and a null element becomes 'null' through String.valueOf.
		return Arrays.stream(ids).map(id -> "'" + String.valueOf(id).trim().replace("\\", "\\\\").replace("'", "''") + "'").collect(Collectors.joining(","));
	}

	/**
	 * 数组转为字符串（缓存KEY使用）
	 */
	public static String parseArray(String[] ids) {
		// Joins with commas without trimming, so ["a", "b"] gives "a,b". A null array gives an
		// empty string.
		return ids == null ? "" : String.join(",", ids);
	}

}
