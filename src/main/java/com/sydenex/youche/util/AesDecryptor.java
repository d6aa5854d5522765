/*
 * Decrypts a Base64 string with AES-CBC using a key built from the stored user id. It returns ""
 * when the id is shorter than ten characters, and null when any step throws.
 */
package com.sydenex.youche.util;

import android.content.Context;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
 
 private static AesDecryptor instance = null;

	public static String decryptDeviceString( Context context , String input){
		String token = null;
		try {
			String uniqueId = UserPrefsHelper.getLastUserId(context);
			if (uniqueId.equals("") || uniqueId.length() < 10) {
				token = "";
			} else {
				// The last ten id characters plus a fixed six-character suffix give 16 ASCII
				// bytes, which serve as both the key and the IV.
				String iv = uniqueId.substring(uniqueId.length() - 10,
						uniqueId.length());
				iv += "SECRET"; // 需要16个字节
				// AES
				byte[] raw = iv.getBytes("ASCII");
				SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

				// With NoPadding the decoded input must be a multiple of 16 bytes, or doFinal
				// throws and null is returned.
				Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
				final IvParameterSpec ivspec = new IvParameterSpec(
						iv.getBytes());
				cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);

				byte[] decrypted = cipher.doFinal(CommonUtils.base64Decode(input));
				token = new String(decrypted, "utf-8");
				
			}
		} catch (Exception e) {}
		
		return token;
	}
}
