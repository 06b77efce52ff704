/*
 * Encrypts and decrypts UTF-8 text with Triple DES in CBC mode and PKCS5 padding, producing Base64
 * output without line breaks. A new Cipher is built for every call from the key stored by
 * setSecretKey and a fixed IV.
 */
package cc.ixvaVia.childCloud.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple DES (DESede/CBC/PKCS5Padding) with a 24-character key; the cipher text travels as Base64.
 */
public class DES3 {

	private static final String IV = "01234567";
	private static final String ENCODING = "utf-8";
	private String secretKey;

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	private Cipher cipher(int mode) throws Exception {
		// setSecretKey must be called first. DESedeKeySpec uses the first 24 bytes of the key's
		// UTF-8 form and throws if the key has fewer than 24 bytes.
		Key key = SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(secretKey.getBytes(ENCODING)));
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// The IV is the same on every call, so the same plain text and key always give the same
		// cipher text.
		cipher.init(mode, key, new IvParameterSpec(IV.getBytes(ENCODING)));
		return cipher;
	}

	public String encode(String plainText) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(ENCODING)), Base64.NO_WRAP);
	}

	public String decode(String encryptText) throws Exception {
		// Base64.DEFAULT also accepts input that has line breaks, so text from encode or from
		// wrapped sources both decode.
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.DEFAULT)), ENCODING);
	}
}
