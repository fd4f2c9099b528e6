/*
 * Produces salted MD5 hex digests: generateMd5HashForArray concatenates its strings with no
 * separator, appends a salt that is built once and cached in a static field, and hashes the
 * result.
 */
package jp.talveren.rpgplus.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Generator {
	static String salt = null;

	public static String getSalt() {
		if (salt == null)
			salt = generateSaltString();

		return salt;
	}

	public static String generateSaltString() {
		char[] secondChars = { 'X', 'X', 'X', 'X', 'X', 'X', 'X', 'X' };
		char[] firstChars = { 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y', 'Y' };

		// The salt is a prefix followed by the two arrays interleaved
		String salt = "SALT_PREFIX_PLACEHOLDER_";
		for (int i = 0; i < firstChars.length; i++) {
			// Interleaves the arrays pairwise: with firstChars {p,q} and secondChars {r,s} the
			// loop appends prqs.
			salt = salt + firstChars[i] + secondChars[i];
		}
		return salt;
	}

	public static String generateMd5(String source) {
		String md5 = "";
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(source.getBytes());
			md5 = new BigInteger(1, digest.digest()).toString(16);
			// BigInteger drops leading zeros, so a digest starting with byte 0x0a yields 31 hex
			// digits, padded back to 32.
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}
		} catch (NoSuchAlgorithmException e) {
			return md5;
		}
		return md5;

	}

	public static String generateMd5HashForArray(String[] data) {
		StringBuilder buff = new StringBuilder();
		for (String s : data) {
			buff.append(s);
		}
		buff.append(getSalt());
		return generateMd5(buff.toString());

	}

}
