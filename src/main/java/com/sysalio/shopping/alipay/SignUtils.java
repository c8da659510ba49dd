/*
 * Produces an RSA signature: the private key arrives as Base64 text of a PKCS#8 key, the content's
 * UTF-8 bytes are signed with SHA1WithRSA, and the result is returned Base64-encoded.
 */
package com.sysalio.shopping.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 功能：RSA签名工具
 */
public class SignUtils {
	
	private static final String ALGORITHM = "RSA";
	
	private static final String DEFAULT_CHARSET = "UTF-8";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    
	/**
	 * 签名
	 * @param content 需要签名的元素
	 * @param privateKey 商户私钥
	 * @return 签名结果，失败时为 null
	 */
	public static String sign(String content, String privateKey) {
		String signedString = null;

		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);

			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			
			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);
			
			signature.initSign(priKey);
			signature.update(content.getBytes(DEFAULT_CHARSET));

			byte[] signed = signature.sign();

			signedString = Base64.encode(signed);
		} catch (Exception e) {
			// Any failure, such as bad key text or an unknown algorithm, is printed and leaves
			// null as the result, so callers must check for null.
			e.printStackTrace();
		}

		return signedString;
	}
}
