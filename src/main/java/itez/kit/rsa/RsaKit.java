/*
 * Encrypts and decrypts data of any length with RSA by cutting it into blocks that fit the key.
 * Each public entry point turns Base64 key text into a Key through KeyFactory and hands it, with a
 * Cipher mode, to crypt. The result comes back as bytes, or as a string from
 * decryptByDefPrivateKey; encryptBASE64 turns ciphertext bytes into text.
 */
package itez.kit.rsa;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.security.interfaces.RSAKey;
import java.util.Base64;

import javax.crypto.Cipher;

import itez.kit.EStr;

/**
 * RSA 加解密（RSA/ECB/PKCS1Padding，密钥与密文均为 Base64）<br>
 * 系统内置一对默认密钥：前端以 DefPublicKey 加密，服务端以默认私钥解密。
 */
public class RsaKit {

	/**
	 * 默认公钥（X.509，Base64），供前端加密使用
	 */
	public static final String DefPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmkPRZUJTsHm32aaZXDge7ZSU4t/hpiB0gTdWW/uZsRIuy2/Pxc2mZvWhsNkpDncluZFbChT2aSSG2MJIVuutSD/vraE6PS33Eo7H2UXJhIZrsDkjvWe19px5ppdRhBD8ItzVh3o8oiUH3sHFtmCresKyXyfgq7/zFGCzmp6G04LBqQ6YK9AEG1MoNa/L9hJVHJwWUomNVYgxff2xOVFN7lx/fCR1PD8PMD49t78grlnwH9KY2Zwq3ANfLHOm82h3MYmOAeMfMXN3R1hfRjuRqhSSPt7kghxzuMhmJcttZLZdHAjO1jy7PDvapw9d+2GPBZVR0+grlLaSESymG8HLMwIDAQAB";

	/**
	 * Read only by decryptByDefPrivateKey, which parses it again on every call.
	 */
	private static final String DefPrivateKey = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCaQ9FlQlOwebfZpplcOB7tlJTi3+GmIVNPH1Sh+8bnSu1Yu8/MpcMd7mJl7RuSsoX7nFnEHDYwMCtUagvW303OA++efYh5ZqwNcmzDDdeJtpvlKDD8D4R3jGixa8EMEIke7NQSxdwyZJbaiuE9QHs9cvPnM+Nfm/QPKYFatqkGceMgMkku6TTiRdt9l1l3SfQefHVHhV7VnOD6/vH9UX0wSY59UOU1La9wKa33kfQbUeWw2foSjKvpN70lz9kxeJnarV3D1s0dn0oYNN3DG5MxIHN+7sWSBFH8vZAvs30eqv3mLW2JEDp7Z2mqU872OK5IaYTT5PsHdqSQEHImsjthDdGFQFTUrsGNOKUsSOkxPItsejFGqrW5tTUPXj5SSVrWSnrsGForl35miEIBWy78HhI3NFJOwq+igWhQiJl3khB6QrbSah/zKf5pnbIoUlYHmD3eEV696bnsXE9+n60QRJt2pFjO2WduyYgM1+hHxCCUNED02FH36D3avMOJiOdBj6PQyaAD9Rdvx6maPbkKzEtkXboG9oU1bCYBCB7/l//ZBDs3OeEmKoqOBXY7k3idfGlsiedmVJfCFGJfgbDpYN8PXKKDdGTz048b+sngWT8OjRfV7cv3unX9bI7e5XbsPnCIHn4piVbXINiLhHhoOQMsQt9Xsf3sNKKyTL3HfdRmU9Isw4PIvQERnLEK97psxCUrdBRjW7EIIDR51Efm6SR9F4Fbz3FNy48LL0b9VKH9gsA7kLfa0pBpzeO9dGT70T/pMq623UWSpNeTPN/8lbV4HEoP+9/Z5pahgqYjHnrB3LISf87DkC8hfGyYSlIOdMAXZ6lCaZ3CxKvbtdDf6jVF0qwiLp8JeAXYCbOCkCGKadz9TBmTZbDNgk8xCseZFQUXBi7wevLNCWlW6pFgt+BylrGnAzwj1HV/cpfCluzOcz+riCSeMt39LU/rV5MYD8aRpNEPJhxq85npBW9k1AbOdl/isXydJmPWhEk3SGU19XEWk0PQFvLo5g41CyjoXgTqx/4u5kgMWhd7CQBoZVKPeUWlSLjKch/iagXNvdHzkaeFON394CPRKSSNYcXwjzgnvqIHyUdSO16zKiWOglcm/Xsl+rM/CClRi+e5E2kfCF2jwbCk4GU1rpRg2B7ZO/rvlFteB8X5mGuePcQvp5O9bZ6lpoq5204wgWTH+TUZDMqPXtduWC/zDNfSVBtVJw52OMFVfCaFYRSBH/vd2DbooANOZxwFOFA0nq4UovevSBtQn80C87+TRHCBSJlEnd6wdfgTiFzJ7qYgK2QREzHkiSRAf20FDwFi25umCwQVy8OqTM6rmIEwNWJSdLsjPuoZtJkpMfrAeJ36Cw6cFLgpFshDiMvbtL4hTCC8YLGIO2q/HumAOfQBu6+ftToLga0KRK6DP+zCMqPVV0CIXKNKQcG2HBzt5lvGKXOBmbXK8A/+L+O3j/ZeX9er5k84s6jix5VwpPrutw03A5od3gNPPyBhhP0CAHW79oznx+myZJq+Pp7ERXiu3/vBgCIwQ/cgrWgHzODpY1gZkHn42ok18iXDqUIkLk2=";

	private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

	/**
	 * 分段加解密；加密每段最多 密钥字节数-11，解密每段为密钥字节数
	 */
	private static byte[] crypt(int mode, Key key, byte[] data) throws Exception {
		// A new Cipher on each call, since a Cipher keeps state between init and doFinal and
		// cannot be shared across threads.
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, key);
		int keyLen = ((RSAKey) key).getModulus().bitLength() / 8;
		// PKCS#1 v1.5 padding takes 11 bytes of every block. With a 2048-bit modulus keyLen is
		// 256, so plaintext goes in 245-byte pieces and ciphertext is read in 256-byte pieces.
		int block = mode == Cipher.ENCRYPT_MODE ? keyLen - 11 : keyLen;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			// Each piece gets its own doFinal and the outputs are concatenated. Example: 600
			// plaintext bytes split into 245, 245 and 110 and give 768 bytes. Ciphertext whose
			// length is not a multiple of keyLen fails on its last piece, and empty data yields an
			// empty array.
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}

	private static Key publicKey(String base64Key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64Key)));
	}

	private static Key privateKey(String base64Key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64Key)));
	}

	/**
	 * 使用默认私钥解密 Base64 密文；null 返回 null，不是有效密文时原样返回（明文字段不受影响）
	 */
	public static String decryptByDefPrivateKey(String base64Cipher) {
		// Null or empty input returns at once, before any key is parsed.
		if (EStr.isEmpty(base64Cipher)) {
			return base64Cipher;
		}
		try {
			// Surrounding whitespace is trimmed before Base64 decoding, and the decrypted bytes
			// are turned into text with EStr.UTF_8.
			return new String(crypt(Cipher.DECRYPT_MODE, privateKey(DefPrivateKey), Base64.getDecoder().decode(base64Cipher.trim())), EStr.UTF_8);
		} catch (Exception e) {
			// Any failure, from Base64 decoding to padding, hands back the input, so a caller
			// cannot tell an unencrypted value from one that failed to decrypt.
			return base64Cipher;
		}
	}

	/**
	 * 使用公钥加密
	 */
	public static byte[] encryptByPublicKey(byte[] data, String base64PubKey) throws Exception {
		return crypt(Cipher.ENCRYPT_MODE, publicKey(base64PubKey), data);
	}

	/**
	 * 使用公钥解密（对方以私钥加密）
	 */
	public static byte[] decryptByPublicKey(String base64Cipher, String base64PubKey) throws Exception {
		// Unlike the default-key method, this one does not trim its input and lets every error
		// propagate.
		return crypt(Cipher.DECRYPT_MODE, publicKey(base64PubKey), Base64.getDecoder().decode(base64Cipher));
	}

	/**
	 * Base64 编码
	 */
	public static String encryptBASE64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

}
