/*
 * Encodes and decodes Base64 with the JDK standard encoder, converting text through UTF-8.
 */
package itez.kit;

import java.util.Base64;

/**
 * Base64 编解码（文本按 UTF-8）
 */
public class EBase64 {

	public static String encode(String str) {
		return encode(str.getBytes(EStr.UTF_8));
	}

	public static String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	public static String decode(String base64) {
		// Input that is not valid Base64 throws IllegalArgumentException from the decoder.
		return new String(Base64.getDecoder().decode(base64), EStr.UTF_8);
	}

	public static byte[] decode2byte(byte[] base64) {
		return Base64.getDecoder().decode(base64);
	}

}
