/*
 * Builds an identifier from a random version 4 UUID with its four hyphens removed, leaving 32 hex
 * characters.
 */
package itez.kit;

import java.util.UUID;

/**
 * 唯一标识生成
 */
public class EUid {

	/**
	 * 32 位无分隔符的随机 UUID
	 */
	public static String generator() {
		return UUID.randomUUID().toString().replace("-", "");
	}

}
