/*
 * Encrypts bytes with an RSA public key given as Base64 of X.509 DER. PKCS#1 padding caps the
 * input at the key size in bytes minus 11, which is 245 bytes for a 2048-bit key.
 */
package cn.com.tx.aus.util.encrypt;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		X509EncodedKeySpec spec = new X509EncodedKeySpec(java.util.Base64.getDecoder().decode(publicKey));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(spec));
		return cipher.doFinal(data);
	}
}
