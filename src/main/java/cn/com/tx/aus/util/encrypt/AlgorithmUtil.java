/*
 * Packs a content string for sending: the content is AES-encrypted under a fresh random
 * 16-character key and Base64-encoded, while an MD5 digest of the content plus a fixed key, joined
 * with that AES key, is RSA-encrypted under a public key and then hex- and Base64-encoded. The
 * one-argument overload uses the built-in public key.
 */
package cn.com.tx.aus.util.encrypt;

import cn.com.tg.aus.wxapi.MD5;

import java.security.SecureRandom;

public class AlgorithmUtil {
	private static final String MD5_KEY = "YOUR_MD5_KEY";
	private static final SecureRandom RANDOM = new SecureRandom();
    private static final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXC7esDWdWwMQYDIt25RXRNmtKTBTjeErmR4E9x3RB8Qfa43ghmfzNQDHtnmwmE40wwBSypusNSkMqejEEPzHmzZqMw/6TeBmlm9LXBx0/ohl4zdsLSkOcWjgbiBEWwVnK62vkCVqgsF6BU33oQZjdZKqTHB30B1qc6XTKO4QJ3QIDAQAB";// RSA公钥

	/**
	 * 使用默认RSA公钥加密
	 * @param content
	 * @return [AES加密内容的Base64, RSA签名的Base64]
	 */
	public static String[] encryptByPublicKey(String content) {
        return encryptByPublicKey(content, publicKey);
      }
	  
	/**
   * RSA 公钥加密
   * @param publicKey
   * @param content
   * @return [AES加密内容的Base64, RSA签名的Base64]
   */
  public static String[] encryptByPublicKey(String content, String publicKey) {

    // Slot 0 holds the AES part and slot 1 the RSA part; if RSA encryption throws, the stack trace
    // is printed and slot 1 stays null.
    String[] ret = new String[2];
    
    // 以下代码为生产签名的案例代码
    String md5 = MD5.getMessageDigest((content + MD5_KEY).toString().getBytes());
    String AES_KEY = getAESKey();// 生成AES密钥串
    String aes = AESUtil.encrypt(content, AES_KEY);
    String aesBase64 = Base64.encodeToString(aes);
    ret[0] = aesBase64;
    String s = md5 + "," + AES_KEY;
    
    try {
      byte[] sign = RSAUtil.encryptByPublicKey(s.getBytes(), publicKey);
      // The RSA bytes become a hex string first, and the Base64 of that text's bytes is stored.
      String hex = AESUtil.byte2hex(sign);
      String rsaBase64 = Base64.encodeToString(hex.getBytes());
      ret[1] = rsaBase64;
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return ret;
  }
  
  /**
   * 生成AES密钥串， 要求为16字符串
   * @return
   */
  private static String getAESKey(){
    // Eight random bytes give sixteen hex characters, two per byte; for example, byte -1 masks to
    // 255 and appends "ff".
    byte[] bytes = new byte[8];
    RANDOM.nextBytes(bytes);
    StringBuilder key = new StringBuilder(16);
    for (byte b : bytes) {
      key.append(String.format("%02x", b & 0xff));
    }
    return key.toString();
  }

	public static void main(String[] args) {

		String content = "{\"amount\":\"0.01\",\"body\":\"3个月VIP\",\"channel\":\"a_91\",\"itemId\":\"2\",\"pack\":\"com.langu.mimi\",\"payWay\":\"1\",\"platform\":\"1\",\"subject\":\"3个月\"}";
		String[] sign = encryptByPublicKey(content);
		String s = sign[0];
		String s1 = sign[1];
	}

}
