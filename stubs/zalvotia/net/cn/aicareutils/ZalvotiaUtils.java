package zalvotia.net.cn.aicareutils;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Stand-in for the scale vendor's native-backed helper (libzalvotia-lib), which cannot be had:
 * its device checks refuse (no version or address is taken as the vendor's), the handshake frame
 * is a fresh random challenge, and "encrypt" hands the bytes back unchanged.
 */
public class ZalvotiaUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isVersionOk(String version) {
        return false;
    }

    public static boolean compareAddress(String address) {
        return false;
    }

    public static boolean compareBytes(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    public static byte[] encrypt(byte[] data, boolean decrypt) {
        return data == null ? null : data.clone();
    }

    /** A handshake frame: AD 01 and six challenge bytes. */
    public static byte[] a() {
        byte[] frame = new byte[8];
        RANDOM.nextBytes(frame);
        frame[0] = (byte) 0xAD;
        frame[1] = 0x01;
        return frame;
    }
}
