/*
 * Static helpers for random passwords and numeric verification codes, MD5 hashing and salts
 * through JFinal's HashKit, AES-CBC encryption carried as Base64 text, and UTF-8 URL encoding.
 * AESEncode and AESDecode share CHARSET and the IV from getIV, so text encoded with a key decodes
 * only with that same key. Failures are swallowed: the AES methods return null and the URL methods
 * return an empty string.
 */
package itez.kit;

import com.jfinal.kit.HashKit;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具
 */
public class ECode {
	/**
	 * 结果编码 utf-8
	 */
	private static final String CHARSET = "UTF-8";
	/**
	 * 加密算法 AES
	 */
	private static final String KEY_ALGORITHM = "AES";
	/**
	 * 加密算法/加密模式/填充类型
	 */
	private static final String CIPHER_ALGORITHM_CBC = "AES/CBC/PKCS5Padding";

	/**
	 * 控制要随机生成的密码的数字的范围。
	 */
	private static final String chrDis = "0123456789";
	/**
	 * 控制要随机生成的密码的“！@＃$%*”字符的范围。
	 */
	private static final String chrIcs = "!@#$%*";
	/**
	 * 控制要随机生成的密码的小写的范围。
	 */
	private static final String chrEnLo = "abcdefghijklmnopqrstuvwxyz";
	/**
	 * 控制要随机生成的密码的大写英文的范围。
	 */
	private static final String chrEnUp = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Alphabet for generateValiCode, so codes contain digits only.
	 */
	private static final String SYMBOLS = "0123456789";

	/**
	 * One SecureRandom is shared by all verification-code calls.
	 */
	private static final Random RANDOM = new SecureRandom();

	/**
	 * 返回随机密码
	 * 
	 * 由数字、一个符号、小写字母和大写字母组成。
	 * 密码长度适当增加，越长越安全。
	 * 
	 * @param len int 习惯上最好是 4 的倍数。
	 * @return
	 */
	public static String getRandomPass(int len) {
		// The result has len characters for any len of 1 or more. For len 8, diCnt is 8-1-4 = 3
		// and enCnt is 2, giving 3 digits, 1 symbol and 2 lowercase-uppercase pairs. Characters
		// always come in that fixed order.
		int diCnt = len - 1 - len / 4 * 2;
		int enCnt = len / 4;

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < diCnt; i++) {
			sb.append(chrDis.charAt(EStr.rand(0, 9)));
		}
		for (int i = 0; i < 1; i++) {
			sb.append(chrIcs.charAt(EStr.rand(0, 5)));
		}
		for (int i = 0; i < enCnt; i++) {
			sb.append(chrEnLo.charAt(EStr.rand(0, 25)));
			sb.append(chrEnUp.charAt(EStr.rand(0, 25)));
		}

		return sb.toString();
	}

	/**
	 * md5
	 * 
	 * @param str
	 * @return
	 */
	public static String md5(String str) {
		return HashKit.md5(str);
	}

	/**
	 * salt
	 * 
	 * @param len
	 * @return
	 */
	public static String generateSalt(int len) {
		return HashKit.generateSalt(len);
	}

	/**
	 * AES加密
	 * 
	 * @param str
	 * @param key
	 * @return
	 */
	public static String AESEncode(String str, String key) {
		try {
			byte[] strs = str.getBytes(CHARSET);
			byte[] keys = key.getBytes(CHARSET);
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC);
			// AES accepts only 16, 24 or 32 key bytes; any other UTF-8 key length makes init
			// throw, and the method returns null.
			SecretKeySpec skeySpec = new SecretKeySpec(keys, KEY_ALGORITHM);
			IvParameterSpec iv = new IvParameterSpec(getIV());
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			byte[] encrypted = cipher.doFinal(strs);
			return EBase64.encode(encrypted);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * AES解密
	 * 
	 * @param str
	 * @param key
	 * @return
	 */
	public static String AESDecode(String str, String key) {
		try {
			byte[] strs = str.getBytes(CHARSET);
			byte[] keys = key.getBytes(CHARSET);
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC);
			SecretKeySpec skeySpec = new SecretKeySpec(keys, KEY_ALGORITHM);
			IvParameterSpec iv = new IvParameterSpec(getIV());
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			// The input is Base64 text from AESEncode. A wrong key or bad padding makes doFinal
			// throw, which yields null.
			byte[] encrypted = EBase64.decode2byte(strs);
			byte[] original = cipher.doFinal(encrypted);
			return new String(original, CHARSET);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * AES 固定向量，长度16
	 * 
	 * @return
	 */
	private static byte[] getIV() {
		// Every call returns the same 16 bytes, which lets AESDecode rebuild the IV that AESEncode
		// used.
		String iv = "1j*W1i#n5N$e6r&^";
		return iv.getBytes();
	}

	/**
	 *  url 字符串编码
	 * 
	 *  @param src 编码前的字符串
	 *  @return 编码后的字符串
	 */
	public static String URLEncode(String src) {
		String requestValue = "";
		try {
			requestValue = URLEncoder.encode(src, CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestValue;
	}

	/**
	 * url字符串解码
	 * 
	 * @param src 解码前的字符串
	 * @return 解码后的字符串
	 */
	public static String URLDecode(String src) {
		String requestValue = "";
		try {
			requestValue = URLDecoder.decode(src, CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestValue;
	}

	// ============= 验证码生成 =================

	/**
	 * 生成验证码（默认 6 位）
	 * 
	 * @return
	 */
	public static String generateValiCode() {
		return generateValiCode(6);
	}

	/**
	 * 生成验证码
	 * 
	 * @param len 长度
	 * @return
	 */
	public static String generateValiCode(int len) {
		char[] chars = new char[len];
		for (int i = 0; i < chars.length; i++) {
			// nextInt(10) picks each digit uniformly, and len 0 gives an empty string.
			chars[i] = SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length()));
		}
		return new String(chars);
	}
}
