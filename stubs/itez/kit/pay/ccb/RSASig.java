/*
 * Stand-in for RSASig of the CCB (China Construction Bank) payment SDK jar, which is not served by Maven.
 * A small working replacement: the merchant public key (PUB) is the hex text of an X.509 RSA public key,
 * the bank's SIGN is the hex text of an MD5withRSA signature over the UTF-8 bytes of the source string.
 */
package itez.kit.pay.ccb;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RSASig {

	private String publicKey;

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	/** true when sign (hex) is a valid MD5withRSA signature of src under the public key; false on any bad input */
	public boolean verifySigature(String sign, String src) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(hex(publicKey)));
			Signature sig = Signature.getInstance("MD5withRSA");
			sig.initVerify(key);
			sig.update(src.getBytes(StandardCharsets.UTF_8));
			return sig.verify(hex(sign));
		} catch (Exception e) {
			return false;
		}
	}

	private static byte[] hex(String s) {
		s = s.trim();
		if (s.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
