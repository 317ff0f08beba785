/*
 * Checks the scale codec on hand-built eight-byte frames: both weight frame types, a setting frame
 * read back as a reply, a frame with a bad checksum, and one weight written in each reported unit.
 * PabulumProtocol is a singleton whose device type and unit survive between parses, so reset
 * restores type 4 and unit 0 before every test; a unit reply parsed in one test would otherwise
 * change another's strings. Each frame begins 0xAC and its type, and its last byte is the low byte
 * of the sum of bytes 2 to 6.
 */
package cn.net.zalvotia.pabulumlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.SparseArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.net.zalvotia.pabulumlibrary.codec.PabulumProtocol;
import cn.net.zalvotia.pabulumlibrary.entity.FoodData;

@RunWith(RobolectricTestRunner.class)
public class PabulumProtocolTest {
    private final PabulumProtocol protocol = PabulumProtocol.getInstance();

    @Before
    public void reset() {
        protocol.setDeviceType((byte) 4);
        protocol.setUnit((byte) 0);
    }

    /**
     * Takes ints so literals above 0x7F need no cast; the byte cast keeps the low eight bits.
     */
    private static byte[] frame(int... b) {
        byte[] f = new byte[b.length];
        for (int i = 0; i < b.length; i++) f[i] = (byte) b[i];
        return f;
    }

    @Test
    public void typeFourWeightFrameIsDecodedInTenthsWithItsSign() {
        // 01 F4 = 500 tenths; bit 0 of byte 5 is the sign; checksum 01+F4+00+01+CA = 0xC0.
        SparseArray<Object> result = protocol.parseFrame(frame(0xAC, 0x04, 0x01, 0xF4, 0x00, 0x01, 0xCA, 0xC0));
        FoodData food = (FoodData) result.get(PabulumProtocol.ResultKey.KEY_WEIGHT_DATA);
        assertEquals(-50.0, food.getWeight(), 1e-9);
        assertEquals("-50.00", food.getWeightStr());
    }

    @Test
    public void typeFiveFrameCarriesItsOwnDecimalsAndUnit() {
        // 00 04 D2 = 1234; byte 5 = unit 0, 2 decimals, positive.
        SparseArray<Object> result = protocol.parseFrame(frame(0xAC, 0x05, 0x00, 0x04, 0xD2, 0x04, 0xCE, 0xA8));
        FoodData food = (FoodData) result.get(PabulumProtocol.ResultKey.KEY_WEIGHT_DATA);
        // With two decimals 1234 reads 12.34; the checksum 00+04+D2+04+CE = 0x1A8 keeps A8.
        assertEquals(12.34, food.getWeight(), 1e-9);
        assertEquals("12.34", food.getWeightStr());
    }

    @Test
    public void settingFrameCarriesTheChecksumAndItsReplySetsTheUnit() {
        byte[] built = protocol.buildSettingFrame((byte) 6, (byte) 1);
        // Checksum: FE+06+01+00+CC = 0x1D1, so D1.
        assertArrayEquals(frame(0xAC, 0x04, 0xFE, 0x06, 0x01, 0x00, 0xCC, 0xD1), built);
        // Parsed back as the scale's reply, it sets the codec's unit to 1, which reset undoes.
        SparseArray<Object> reply = protocol.parseFrame(built);
        assertEquals((byte) 1, reply.get(PabulumProtocol.ResultKey.KEY_UNIT));
    }

    @Test
    public void frameWithBadChecksumIsPassedThroughRaw() {
        // Bytes 2 to 6 sum to 0x1BF, so only BF would pass; with 00 the result holds just this
        // same array.
        byte[] bad = frame(0xAC, 0x04, 0x01, 0xF4, 0x00, 0x00, 0xCA, 0x00);
        SparseArray<Object> result = protocol.parseFrame(bad);
        assertEquals(1, result.size());
        assertSame(bad, result.get(PabulumProtocol.ResultKey.KEY_RAW_FRAME));
    }

    /** A type-4 frame from the scale: bytes 2..6 as given, then their checksum. */
    private static byte[] fromScale(int... payload) {
        byte[] f = new byte[8];
        f[0] = (byte) 0xAC;
        f[1] = 0x04;
        int sum = 0;
        for (int i = 0; i < 5; i++) {
            f[i + 2] = (byte) payload[i];
            sum += payload[i];
        }
        // The cast keeps the low byte: the unit reply for unit 5 sums FE+06+05+00+CC = 0x1D5 and
        // stores D5.
        f[7] = (byte) sum;
        return f;
    }

    @Test
    public void weightIsWrittenInTheUnitTheScaleReportsAndKeptInGrams() {
        String[][] units = {{"0", "1000.00"}, {"2", "2:3.27"}, {"3", "35.27"}, {"4", "1.00"}, {"5", "2.00"}};
        for (String[] unit : units) {
            // The unit reply must be parsed first, since the weight frame after it is written in
            // the unit it set; getWeight stays 1000.0 grams throughout.
            SparseArray<Object> reply = protocol.parseFrame(fromScale(0xFE, 0x06, Integer.parseInt(unit[0]), 0x00, 0xCC));
            assertEquals((byte) Integer.parseInt(unit[0]), reply.get(PabulumProtocol.ResultKey.KEY_UNIT));
            // 27 10 = 10000 tenths: one kilogram
            FoodData food = (FoodData) protocol.parseFrame(fromScale(0x27, 0x10, 0x00, 0x00, 0xCA)).get(PabulumProtocol.ResultKey.KEY_WEIGHT_DATA);
            assertEquals(unit[1], food.getWeightStr());
            assertEquals(1000.0, food.getWeight(), 1e-9);
        }
    }
}
