/*
 * Encrypts and decrypts UTF-8 text with BouncyCastle's SM4 and passes ciphertext as lowercase hex.
 * Both directions go through crypt, which derives the key bytes from the MD5 digest of the text
 * key, so decrypt needs the same text key that encrypt used.
 */
package itez.kit;

import java.security.MessageDigest;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * 国密 SM4 加解密（ECB，PKCS7 填充，BouncyCastle）<br>
 * 文本密钥经 MD5 取得 16 字节密钥；密文为十六进制字符串（可直接用于 URL）。
 */
public class SM4Kit {

	private static byte[] crypt(boolean encrypt, byte[] data, String key) throws Exception {
		// MD5 always yields 16 bytes, the key length SM4 requires, whatever the length of the key
		// text. A null key throws.
		byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(EStr.UTF_8));
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
		cipher.init(encrypt, new KeyParameter(k));
		// getOutputSize gives an upper bound that includes padding. The exact length is
		// processBytes plus doFinal, and the copy trims the result to it. For example, 5 plain
		// bytes encrypt to one 16-byte block.
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int len = cipher.processBytes(data, 0, data.length, out, 0);
		len += cipher.doFinal(out, len);
		byte[] ret = new byte[len];
		System.arraycopy(out, 0, ret, 0, len);
		return ret;
	}

	/**
	 * 加密，返回十六进制密文
	 */
	public static String encrypt(String plain, String key) {
		try {
			return Hex.toHexString(crypt(true, plain.getBytes(EStr.UTF_8), key));
		} catch (Exception e) {
			throw new RuntimeException("SM4加密失败", e);
		}
	}

	/**
	 * 解密，密文无效或密钥错误时返回 null
	 */
	public static String decrypt(String code, String key) {
		try {
			return new String(crypt(false, Hex.decode(code), key), EStr.UTF_8);
		} catch (Exception e) {
			// Any exception, such as malformed hex or invalid padding, becomes a null result
			// instead of propagating.
			return null;
		}
	}

}
