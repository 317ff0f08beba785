/*
 * Static helpers that turn numbers into fixed-decimal strings and convert between bytes, bit
 * strings, hex text and big-endian integers. Most unit helpers multiply or divide by one constant
 * and then call formatDecimal. Every numeric string therefore uses a dot separator and a
 * caller-chosen number of decimals. The bit helpers share an eight-character,
 * most-significant-first format: byteToBinary writes it, and binaryToByte, padBits and
 * isBinaryString read it. No state is kept.
 */
package cn.net.zalvotia.pabulumlibrary.codec;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.IllegalFormatFlagsException;
import java.util.Locale;
import java.util.regex.Pattern;

public class ByteConverter {

    public static String formatDefault(double weight, int len) {
        return formatDecimal(weight, len);
    }

    public static String formatKilogram(double weight, int len) {
        return formatDecimal(weight, len);
    }


    /**
     * Splits the total into a whole quotient by 16 and a remainder, joined by a colon. For
     * example, "35.5" with len 1 gives 2 and 3.5, so the result is "2:3.5". A non-numeric string
     * throws NumberFormatException to the caller.
     */
    public static String formatPoundOunce(String weight, int len) {
        StringBuffer sb = new StringBuffer();
        int pound = (int) (Double.parseDouble(weight) / 16);
        double dOunce = Double.parseDouble(weight) % 16;
        String ounce = formatDecimal(dOunce, len);
        return sb.append(pound).append(":").append(ounce).toString();

    }

    /**
     * Uses the string from formatOunceFromKg, which is formatted with a US locale, so
     * formatPoundOunce can parse it back with a dot separator. A NumberFormatException is printed
     * and becomes a null result.
     */
    public static String formatPoundOunceFromKg(double weight, int len) {
        try {
            return formatPoundOunce(formatOunceFromKg(weight, len), len);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Divides by the factor that formatOunceFromKg multiplies by. formatFeet and formatInches pair
     * the same way with their FromMeters forms, and formatJin pairs with formatJinToKg.
     */
    public static String formatOunce(double weight, int len) {
        return formatDecimal(weight / 0.03527396, len);
    }

    public static String formatGrams(double weight, int len) {
        return formatDecimal(weight * 1000, len);
    }


    public static String formatJin(double weight, int len) {
        return formatDecimal(weight * 500, len);
    }


    public static String formatChi(double weight, int len) {
        return formatDecimal(weight / 0.97, len);
    }


    public static String formatFeet(double weight, int len) {
        return formatDecimal(weight / 0.03280351, len);
    }


    public static String formatInches(double weight, int len) {
        return formatDecimal(weight / 0.03381805, len);
    }

    public static String formatJinToKg(double weight, int len) {
        return formatDecimal(weight / 500, len);
    }

    public static String formatFeetFromMeters(double weight, int len) {
        return formatDecimal(weight * 0.03280351, len);
    }

    public static String formatInchesFromMeters(double weight, int len) {
        return formatDecimal(weight * 0.03381805, len);
    }


    /**
     * 克转千克.
     *
     * @param weight the weight
     * @param len    the len
     * @return the string
     */
    public static String formatGramsToKg(double weight, int len) {
        return formatDecimal(weight / 1000, len);
    }

    /**
     * Masking each byte with 0xFF stops sign extension, and the bytes combine big-endian. For
     * example, 0x01, 0x02, 0x03 gives 65536 + 512 + 3 = 66051. The result lies in 0..16777215.
     */
    public static double readInt24(int start1, int start2, int start3, byte[] data) {
        double val = ((data[start1] & 0xFF) << 16) + ((data[start2]
                & 0xFF) << 8) + (data[start3] & 0xFF);
        return val;
    }

    /**
     * 0x01, 0x2C gives 256 + 44 = 300, and the range is 0..65535.
     */
    public static double readInt16(int first, int second, byte[] data) {
        double value = ((data[first] & 0xFF) << 8) + (data[second]
                & 0xFF);
        return value;
    }


    /**
     * Null returns 0, and a string that is empty or holds anything other than 0s and 1s throws.
     * length is read before padding, so only an input of exactly eight characters takes the signed
     * branch.
     */
    public static byte binaryToByte(String string) {
        int base = 2;
        if (string == null) {
            return 0;
        }
        int length = string.length();
        if (isBinaryString(string)) {
            string = padBits(string);
        } else {
            throw new IllegalFormatFlagsException("Not a binary format");
        }
        if (length == 8) {
            // A leading 1 is read as two's complement: "11111111" parses to 255, and minus 256
            // gives -1. Other lengths use the plain cast, which keeps the low eight bits.
            byte gc = string.charAt(0) == '0'
                    ? (byte) Integer.parseInt(string, base)
                    : (byte) (Integer.parseInt(string, base) - 256);
            return gc;
        } else {
            return (byte) Integer.parseInt(string, base);
        }
    }

    public static boolean isBinaryString(String str) {
        Pattern pattern = Pattern.compile("^[0-1]+$");
        return pattern.matcher(str).matches();
    }

    /**
     * Writes bit 7 down to bit 0, so the result is always eight characters. For example, 0x05
     * gives "00000101" and -1 gives "11111111".
     */
    public static String byteToBinary(byte b) {
        StringBuffer sb = new StringBuffer();
        sb.append((byte) ((b >> 7) & (byte) 0x1));
        sb.append((byte) ((b >> 6) & (byte) 0x1));
        sb.append((byte) ((b >> 5) & (byte) 0x1));
        sb.append((byte) ((b >> 4) & (byte) 0x1));
        sb.append((byte) ((b >> 3) & (byte) 0x1));
        sb.append((byte) ((b >> 2) & (byte) 0x1));
        sb.append((byte) ((b >> 1) & (byte) 0x1));
        sb.append((byte) ((b >> 0) & (byte) 0x1));
        return sb.toString();
    }

    /**
     * Strings shorter than four characters are zero-padded to four, and strings of five to seven
     * are padded to eight. For example, "101" becomes "0101" and "10101" becomes "00010101". A
     * length of exactly four, or eight and more, is returned unchanged.
     */
    public static String padBits(String string) {
        String str = "0";
        StringBuffer sb = new StringBuffer();
        if (string.length() < 4) {
            for (int i = 0; i < 4 - string.length(); i++) {
                sb.append(str);
            }
            sb.append(string);
            string = sb.toString();
        } else if (string.length() > 4 && string.length() < 8) {
            for (int i = 0; i < 8 - string.length(); i++) {
                sb.append(str);
            }
            sb.append(string);
            string = sb.toString();
        }
        return string;
    }

    /**
     * The pattern is "#####0" plus a dot and len zeros, so len 2 gives "#####0.00" and a len of 0
     * or less gives whole numbers. Rounding is DecimalFormat's default half-even, so 3.14159 with
     * len 2 gives "3.14". Locale.US keeps the dot, which callers that re-parse the result with
     * Double.parseDouble need.
     */
    public static String formatDecimal(double d, int len) {
        StringBuffer sb = new StringBuffer();
        sb.append("#####0");
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                if (i == 0) {
                    sb.append(".");
                }
                sb.append("0");
            }
        }
        DecimalFormat format = new DecimalFormat(sb.toString(),
                new DecimalFormatSymbols(Locale.US));
        return format.format(d);
    }

    /**
     * Only one-character strings are padded ("5" becomes "05"), and all others are returned as
     * given.
     */
    public static String padLeftZero(String str) {
        StringBuffer sb = new StringBuffer();
        if (str.length() == 1) {
            sb.append("0").append(str);
            str = sb.toString();
        }
        return str;
    }

    public static int bitsToInt(byte b) {
        return Integer.parseInt(byteToBinary(b), 2);
    }

    /**
     * Digits are upper-case and padded to two, so 0x0A gives "0x0A" and -1 gives "0xFF".
     */
    public static String formatHexByte(byte b) {
        int value = Integer.parseInt(byteToBinary(b), 2);
        String hexValue = Integer.toHexString(value).toUpperCase();
        String hexStr = new StringBuffer().append("0x")
                .append(ByteConverter.padLeftZero(hexValue)).toString();
        return hexStr;
    }

    /**
     * Null gives "" and an empty array gives "[]". For example, {0x01, -1} gives "[0x01, 0xFF]".
     */
    public static String bytesToDebugString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < bytes.length; i++) {
            sb.append(formatHexByte(bytes[i]));
            if (i != bytes.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public static String formatOunceFromKg(double weight, int len) {
        return formatDecimal(weight * 0.03527396, len);
    }

    public static String formatChiFromKg(double weight, int len) {
        return formatDecimal(weight * 0.97, len);
    }

    /**
     * Reads "a:b" as a * 16 + b, so "2:3.5" gives 35.5, and then divides by the formatOunce
     * factor. The -1 limit on split keeps an empty part, so "2:" fails to parse. A missing colon
     * or a non-numeric part returns "-1", and parts after a second colon are ignored.
     */
    public static String parsePoundOunceToOunce(String s, int digit) {
        String kg;
        if (s.contains(":")) {
            String[] ss = s.split(":", -1);
            try {
                Double val = (Double.valueOf(ss[0]) * 16 + Double.valueOf(ss[1]));
                kg = ByteConverter.formatOunce(val, digit);
                return kg;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "-1";

    }

    /**
     * Uses the same parsing and "-1" fallback as parsePoundOunceToOunce, but formats the sum
     * without any factor.
     */
    public static String parsePoundOunceToKg(String s, int digit) {
        String kg;
        if (s.contains(":")) {
            String[] ss = s.split(":", -1);
            try {
                kg = ByteConverter.formatDecimal((Double
                        .valueOf(ss[0]) * 16 + Double.valueOf(ss[1])), digit);
                return kg;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "-1";

    }

    /**
     * 整型转字节.
     *
     * @param num the num
     * @param b   the b
     * @return the byte[]
     */
    public static byte[] intToBytes(long num, int b) {
        // Writes the low b bytes of num, most significant first; for example, 300 with b = 2 gives
        // {0x01, 0x2C}. Higher bits are dropped, and a b other than 2 or 4 returns null.
        if (b == 2) {
            byte[] bytes = new byte[2];
            bytes[0] = (byte) ((num >> 8) & 0xff);
            bytes[1] = (byte) (num & 0xff);
            return bytes;
        } else if (b == 4) {
            byte[] bytes = new byte[4];
            bytes[0] = (byte) ((num >> 24) & 0xff);
            bytes[1] = (byte) ((num >> 16) & 0xff);
            bytes[2] = (byte) ((num >> 8) & 0xff);
            bytes[3] = (byte) (num & 0xff);
            return bytes;
        }
        return null;
    }

}
