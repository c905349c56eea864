/*
 * Checks AlgorithmUtil.encryptByPublicKey, which returns two strings, each hex text wrapped in
 * Base64. Element 0 is the content encrypted with AES/ECB/PKCS5Padding under a 16-character key.
 * Element 1 is the RSA/PKCS1 encryption of the content's MD5 hex (taken with a fixed suffix), a
 * comma and that key. With a key that cannot be read, element 1 is null.
 */
package cn.com.tx.aus.util.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AlgorithmUtilTest {
	private static final String CONTENT = "{\"amount\":\"0.01\",\"itemId\":\"2\"}";

	/**
	 * Base64 decoding gives hex text, which is then parsed into the raw bytes.
	 */
	private static byte[] unhex64(String base64) {
		return HexFormat.of().parseHex(new String(java.util.Base64.getDecoder().decode(base64)));
	}

	@Test
	public void signatureAndContentDecryptWithThePrivateKeyAndTheAesKey() throws Exception {
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String[] sign = AlgorithmUtil.encryptByPublicKey(CONTENT, java.util.Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		String[] md5AndKey = new String(rsa.doFinal(unhex64(sign[1]))).split(",");
		assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest((CONTENT + "YOUR_MD5_KEY").getBytes())), md5AndKey[0]);
		assertEquals(16, md5AndKey[1].length());
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5AndKey[1].getBytes(), "AES"));
		assertEquals(CONTENT, new String(aes.doFinal(unhex64(sign[0])), "UTF-8"));

		String[] builtIn = AlgorithmUtil.encryptByPublicKey(CONTENT);
		// The built-in public key gives a 128-byte RSA block, so its modulus is 1024 bits.
		assertEquals(128, unhex64(builtIn[1]).length);
		AlgorithmUtil.main(new String[0]);
	}

	@Test
	public void aKeyThatIsNotBase64X509LeavesTheSignatureNull() {
		String[] sign = AlgorithmUtil.encryptByPublicKey(CONTENT, "not a key");
		// The 30-byte content pads to two 16-byte AES blocks (32 bytes) even when the key cannot
		// be read.
		assertEquals(32, unhex64(sign[0]).length);
		assertNull(sign[1]);
	}
}
