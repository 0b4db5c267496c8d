/*
 * Writes bytes as upper-case hex digits, two per byte, as T-SQL binary literals and the result
 * grid show them after a 0x prefix.
 */
package com.peldeto.datacomparer.view;

public class ByteUtils {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String bytesToHex(byte[] bytes) {
		return bytesToHex(bytes, bytes.length);
	}

	/**
	 * Writes at most the first limit bytes.
	 */
	public static String bytesToHex(byte[] bytes, int limit) {
		int length = Math.min(limit, bytes.length);
		char[] hex = new char[length * 2];
		for (int i = 0; i < length; i++) {
			hex[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
			hex[i * 2 + 1] = HEX[bytes[i] & 0xF];
		}
		return new String(hex);
	}
}
