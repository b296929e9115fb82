/*
 * Regex helpers that compile the pattern on every call and search with Matcher.find, so a match
 * anywhere in the string counts. A null input never matches: has and check return false, and find
 * and findFirst return null.
 */
package itez.kit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则工具（均为查找语义，锚定请在表达式中使用 ^ $）
 */
public class ERegex {

	private static Matcher matcher(String str, String regex) {
		// Null is turned into an empty string only so a Matcher can be built. Callers still test
		// str for null so that a pattern like ^$ does not report a match for null input.
		return Pattern.compile(regex).matcher(str == null ? "" : str);
	}

	/**
	 * 是否包含匹配项
	 */
	public static boolean has(String str, String regex) {
		return str != null && matcher(str, regex).find();
	}

	/**
	 * 是否符合表达式（查找语义，同 has）
	 */
	public static boolean check(String str, String regex) {
		return has(str, regex);
	}

	/**
	 * 第一个完整匹配，无匹配时返回 null
	 */
	public static String find(String str, String regex) {
		Matcher m = matcher(str, regex);
		return str != null && m.find() ? m.group() : null;
	}

	/**
	 * 第一个匹配的第一个分组，无分组时返回完整匹配，无匹配时返回 null
	 */
	public static String findFirst(String str, String regex) {
		Matcher m = matcher(str, regex);
		if (str == null || !m.find()) {
			return null;
		}
		// With regex id=(\d+) on "x id=42" this returns "42". A pattern without groups returns the
		// whole match instead.
		return m.groupCount() > 0 ? m.group(1) : m.group();
	}

}
