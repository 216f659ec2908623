/*
 * Encrypts text with AES in ECB mode with PKCS5 padding and returns Base64 without line breaks.
 */
package cn.velnorex.mobile.owner.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密
 */
public class SecurityUtil {

	/** AES 加密（16 字节密钥），结果为 Base64 */
	public static String encrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// A key whose UTF-8 form is not 16, 24 or 32 bytes goes to the catch and yields null,
			// and so does a null argument.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
