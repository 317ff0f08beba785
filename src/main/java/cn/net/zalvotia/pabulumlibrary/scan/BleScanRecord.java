/*
 * Walks an advertisement's AD structures once, collecting every service UUID from the 16-, 32- and
 * 128-bit UUID list types and keeping the manufacturer-specific bytes. Short UUIDs are widened
 * with the Bluetooth base UUID. Any other type is skipped, and a null record gives an empty list
 * and null manufacturer data.
 */
package cn.net.zalvotia.pabulumlibrary.scan;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A BLE advertisement read from its raw bytes: the advertised service UUIDs and the
 * manufacturer-specific data.
 */
public class BleScanRecord {
    /**
     * The fixed tail of the Bluetooth base UUID that 16- and 32-bit UUIDs are placed into.
     */
    private static final String BASE_UUID_TAIL = "-0000-1000-8000-00805f9b34fb";

    private final List<ParcelUuid> serviceUuids;
    private final byte[] manufacturerData;

    private BleScanRecord(List<ParcelUuid> serviceUuids, byte[] manufacturerData) {
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public byte[] getManufacturerData() {
        return manufacturerData;
    }

    /** Each AD structure is a length byte, a type byte and length-1 data bytes; length 0 ends it. */
    public static BleScanRecord parseFromBytes(byte[] record) {
        List<ParcelUuid> uuids = new ArrayList<>();
        byte[] manufacturer = null;
        int i = 0;
        while (record != null && i < record.length) {
            // The length counts the type byte plus the data. A structure whose last byte, at i +
            // length, would fall past the array ends the walk, so a truncated record keeps only
            // what came before it.
            int length = record[i] & 0xFF;
            if (length == 0 || i + length >= record.length) {
                break;
            }
            int type = record[i + 1] & 0xFF;
            int start = i + 2;
            // end is exclusive. For the bytes 03 03 0D 18, length 3 gives start 2 and end 4, so
            // the data is 0D 18.
            int end = i + 1 + length;
            switch (type) {
                case 0x02:
                case 0x03:
                    addUuids(uuids, record, start, end, 2);
                    break;
                case 0x04:
                case 0x05:
                    addUuids(uuids, record, start, end, 4);
                    break;
                case 0x06:
                case 0x07:
                    addUuids(uuids, record, start, end, 16);
                    break;
                case 0xFF:
                    // A record with several manufacturer structures keeps only the last one, and a
                    // structure of length 1 gives an empty array.
                    manufacturer = Arrays.copyOfRange(record, start, end);
                    break;
                default:
                    break;
            }
            i = end;
        }
        return new BleScanRecord(uuids, manufacturer);
    }

    private static void addUuids(List<ParcelUuid> uuids, byte[] record, int start, int end, int size) {
        // A trailing run shorter than one UUID is ignored.
        for (int p = start; p + size <= end; p += size) {
            if (size == 16) {
                long lsb = 0, msb = 0;
                // The 16 bytes come little-endian: bytes p..p+7 form the low 64 bits and bytes
                // p+8..p+15 the high 64 bits, each read from its last byte down.
                for (int k = 7; k >= 0; k--) lsb = (lsb << 8) | (record[p + k] & 0xFF);
                for (int k = 15; k >= 8; k--) msb = (msb << 8) | (record[p + k] & 0xFF);
                uuids.add(new ParcelUuid(new UUID(msb, lsb)));
            } else {
                long value = 0;
                // Also little-endian: data 0D 18 gives 0x180D, which is padded to eight hex
                // digits, "0000180d", and followed by the base tail.
                for (int k = size - 1; k >= 0; k--) value = (value << 8) | (record[p + k] & 0xFF);
                uuids.add(ParcelUuid.fromString(String.format("%08x", value) + BASE_UUID_TAIL));
            }
        }
    }
}
