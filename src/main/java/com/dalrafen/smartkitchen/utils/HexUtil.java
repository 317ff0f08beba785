/*
 * Static helpers that convert between byte arrays, text and spaced hexadecimal strings, plus a
 * Unicode escape encoder and decoder and a random numeric code. The hex readers strip spaces and
 * upper-case their input first, so "0a ff" and "0AFF" read alike. The writers emit upper-case
 * digit pairs separated by single spaces.
 */
package com.dalrafen.smartkitchen.utils;

import java.util.Locale;

public class HexUtil {

	/**
	 * Indexed by a nibble value 0 to 15 to emit one hex digit; HEX_CHARS holds the same digits for
	 * contains and indexOf lookups.
	 */
	private static final char[] HEX_CHARS_ARRAY = "0123456789ABCDEF".toCharArray();
	private static final String HEX_CHARS = "0123456789ABCDEF";

	/**
	 * Encodes only the first length bytes of in, so length must not exceed in.length; {0x0A, 0xFF}
	 * with length 2 gives "0A FF", and length 0 gives an empty string.
	 */
	public static String bytesToHex(byte[] in, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(HEX_CHARS_ARRAY[(in[i] & 0xFF) >> 4]);
			sb.append(HEX_CHARS_ARRAY[(in[i] & 0xF)]);
			sb.append(' ');
		}
		return sb.toString().trim().toUpperCase(Locale.US);
	}

	public static boolean isHexString(String src) {
		String hex = src.toString().trim().replace(" ", "").toUpperCase(Locale.US);
		int count = hex.length();
		// Length is counted after spaces are removed: "0a f" becomes "0AF", an odd length of 3, so
		// the result is false; a single digit or empty input is also false.
		if (count <= 1 || count % 2 != 0)
			return false;
		String dis;
		for (int i = 0; i < count; i++) {
			dis = hex.substring(i, i + 1);
			if (!HEX_CHARS.contains(dis))
				return false;
		}
		return true;
	}

	public static String randomCode() {
		// Math.random is in [0, 1), so x + 1 is in [1, 2) and the rounded result runs from 1000 to
		// 2000; 0.4567 gives round(1456.7) = 1457.
		double x = Math.random();
		x = x + 1;
		return String.valueOf(Math.round(1000 * x));

	}

	public static byte[] hexToBytes(String src) {
		String str = src.trim().replace(" ", "").toUpperCase(Locale.US);
		// Integer division drops a trailing odd digit, and Integer.decode throws
		// NumberFormatException on a non-hex pair; "0A FF" yields {10, -1}.
		byte[] bArray = new byte[str.length() / 2];
		for (int i = 0; i < bArray.length; i++) {
			int subInt = Integer.decode("0x" + str.substring(i * 2, i * 2 + 1) + str.substring(i * 2 + 1, i * 2 + 2));
			bArray[i] = (byte) (subInt & 0xFF);
		}
		return bArray;
	}

	public static String hexToString(String hexStr) {
		String str = hexStr.toString().trim().replace(" ", "").toUpperCase(Locale.US);
		char[] hexs = str.toCharArray();
		byte[] bytes = new byte[str.length() / 2];
		int n;
		for (int i = 0; i < bytes.length; i++) {
			n = HEX_CHARS.indexOf(hexs[2 * i]) << 4;
			n |= HEX_CHARS.indexOf(hexs[2 * i + 1]);
			bytes[i] = (byte) (n & 0xFF);
		}
		// Bytes are decoded with the platform default charset, the same one stringToHex uses to
		// encode.
		return new String(bytes);

	}

	public static String stringToHex(String str) {
		StringBuilder sb = new StringBuilder();
		byte[] bytes = str.getBytes();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(HEX_CHARS_ARRAY[(bytes[i] & 0xFF) >> 4]);
			sb.append(HEX_CHARS_ARRAY[(bytes[i] & 0xF)]);
			sb.append(' ');
		}
		return sb.toString().trim();
	}

	public static String stringToUnicode(String strText) throws Exception {
		char c;
		String strRet = "";
		StringBuilder builder = new StringBuilder();
		int intAsc;
		String strHex;
		for (int i = 0; i < strText.length(); i++) {
			c = strText.charAt(i);
			intAsc = (int) c;
			strHex = String.format(Locale.US, intAsc > 0xFF ? "%04x" : "%02x", intAsc);
			if (intAsc > 0xFF)
				builder.append("\\u");
			else // 低位在前面补00
			{
				builder.append("\\u00");
			}
			builder.append(strHex);
		}
		strRet = builder.toString();
		return strRet;
	}

	public static String unicodeToString(String hex) {
		int t = hex.length() / 6;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < t; i++) {
			String s = hex.substring(i * 6, (i + 1) * 6);
			// 高位需要补上00再转
			String s1 = s.substring(2, 4) + "00";
			// 低位直接转
			String s2 = s.substring(4);
			// 将16进制的string转为int
			int n = Integer.valueOf(s1, 16) + Integer.valueOf(s2, 16);
			// 将int转换为字符
			char[] chars = Character.toChars(n);
			sb.append(new String(chars));
		}
		return sb.toString();
	}
}
