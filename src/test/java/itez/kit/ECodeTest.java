package itez.kit;

import static org.junit.Assert.*;

import org.junit.Test;

public class ECodeTest {

	/** J1: AES round trip, verification code, random password and md5 */
	@Test
	public void codes() {
		String key = "0123456789abcdef";
		String enc = ECode.AESEncode("hello", key);
		assertNotEquals("hello", enc);
		assertEquals("hello", ECode.AESDecode(enc, key));
		assertTrue(ECode.generateValiCode().matches("\\d{6}"));
		// the length asked for: digits, one symbol, then lower/upper pairs
		assertTrue(ECode.getRandomPass(8).matches("\\d{3}[!@#$%*]([a-z][A-Z]){2}"));
		assertTrue(ECode.getRandomPass(4).matches("\\d[!@#$%*][a-z][A-Z]"));
		assertEquals("5d41402abc4b2a76b9719d911017c592", ECode.md5("hello"));
	}

	/** a key of the wrong length, or a wrong key, gives null rather than throwing */
	@Test
	public void aesBadKey() {
		assertNull(ECode.AESEncode("hello", "short"));
		String enc = ECode.AESEncode("hello", "0123456789abcdef");
		assertNull(ECode.AESDecode(enc, "short"));
		assertNull(ECode.AESDecode("not base64 !", "0123456789abcdef"));
	}
}
