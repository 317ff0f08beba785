/*
 * Builds and parses eight-byte frames for a weighing device. Byte 0 is the 0xAC header and byte 1
 * is the device type. Bytes 2 to 6 hold the command and payload, and byte 7 holds the low eight
 * bits of their sum. A single shared instance keeps the device type for outgoing frames, the
 * current unit and the expected handshake reply. Unit settings and incoming unit or detail frames
 * change the unit, and the weight parsers read it to pick a format, so a change affects every
 * later reading. createHandshake must run before the device's handshake reply reaches parseFrame,
 * which checks the reply once and then clears it.
 */
package cn.net.zalvotia.pabulumlibrary.codec;

import zalvotia.net.cn.aicareutils.ZalvotiaUtils;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import cn.net.zalvotia.pabulumlibrary.entity.FoodData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PabulumProtocol {
    /**
     * Reply codes kept in source only. As members of an annotation type they are implicitly public
     * static final.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FrameCode {
        byte CMD_ACK_OK = (byte) 0xB1;
        byte CMD_ACK_FAIL = (byte) 0xB2;
        byte CMD_NOT_READY = (byte) 0xB3;
        byte CMD_BUSY = (byte) 0xB4;
        byte CMD_TIMEOUT = (byte) 0xB5;
        byte CMD_CHECKSUM_ERR = (byte) 0xB6;
        byte CMD_UNKNOWN = (byte) 0xB7;
        byte CMD_OVERRANGE = (byte) 0xB8;
        byte CMD_EMPTY = (byte) 0xB9;
        byte CMD_RETRY = (byte) 0xBA;
        byte CMD_ABORT = (byte) 0xBB;
        byte CMD_PAUSE = (byte) 0xBC;
        byte CMD_RESUME = (byte) 0xBD;
        byte CMD_END = (byte) 0xBE;
        byte CMD_ERROR_BASE = (byte) 0xBF;
        byte CMD_END_ALT = (byte) 0xE0;
    }

    // ==================== 模式常量 ====================
    public static final byte MODE_IDLE_0 = 0;
    public static final byte MODE_ON_1 = 1;
    public static final byte MODE_3 = 3;
    public static final byte MODE_4 = 4;
    public static final byte MODE_5 = 5;
    public static final byte SWITCH_OFF = 0;
    public static final byte SWITCH_ON = 1;

    // ==================== 设置类型 ====================
    public static final byte SETTING_UNIT = 6;
    public static final byte SETTING_CMD_20 = 20;

    // ==================== 控制子指令 ====================
    public static final byte CTRL_CMD_20 = 0x20;
    public static final byte CTRL_CMD_21 = 0x21;
    public static final byte CTRL_CMD_22 = 0x22;
    public static final byte CTRL_CMD_23 = 0x23;
    public static final byte CTRL_CMD_24 = 0x24;
    public static final byte CTRL_CMD_25 = 0x25;
    public static final byte CTRL_CMD_26 = 0x26;

    public static final byte STATE_0 = 0;
    public static final byte STATE_1 = 1;
    public static final byte STATE_2 = 2;
    public static final byte STATE_3 = 3;
    public static final byte STATE_4 = 4;
    public static final byte STATE_5 = 5;
    public static final byte STATE_6 = 6;
    public static final byte STATE_7 = 7;
    public static final byte STATE_8 = 8;
    public static final byte STATE_9 = 9;

    // ==================== 属性键值 ====================
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultKey {
        /**
         * parseFrame stores each decoded value in its SparseArray under one of these keys, and
         * callers read it back with the same key.
         */
        int KEY_WEIGHT_DATA = 0;
        int KEY_UNIT = 1;
        int KEY_DATE = 2;
        int KEY_HANDSHAKE = 3;
        int KEY_MODE = 4;
        int KEY_CALIBRATION = 5;
        int KEY_START_TIME = 6;
        int KEY_END_TIME = 7;
        int KEY_TIMER = 8;
        int KEY_SLEEP_TIME = 9;
        int KEY_ALARM = 10;
        int KEY_INDEX_SET = 11;
        int KEY_PAIR_SET = 12;
        int KEY_FLAG = 13;
        int KEY_RAW_FRAME = 14;
    }

    // ============================================== 常量定义 ==================================================
    // ==================== 帧格式常量 ====================
    public static final byte FRAME_HEADER = (byte) 0xAC;
    /**
     * parseFrame treats a frame that fails the checksum test but starts with these two bytes as a
     * handshake reply.
     */
    public static final byte[] HANDSHAKE_HEADER = new byte[]{(byte) 0xAD, 0x01};

    /**
     * The checksum covers bytes 2 through 6. The end index 7 is exclusive, and byte 7 receives the
     * result.
     */
    private static final int CHECKSUM_START = 2;
    private static final int CHECKSUM_END = 7;
    private static final String SEPARATOR = "_";
    private static String TAG = "cn.net.zalvotia.pabulumlibrary.d.c";

    // ==================== 帧指令码 ====================
    public static final byte FRAME_CMD_F7 = (byte) 0xF7;
    public static final byte FRAME_CMD_F1 = (byte) 0xF1;
    private static final byte FRAME_TAIL_MARK = (byte) 0xCC;
    private static final byte SUB_CMD_FE = (byte) 0xFE;
    /**
     * Decimal 30, unlike the hexadecimal sub-commands around it. buildSyncFrame sends it, and
     * parseFrame decodes the KEY_MODE reply under it.
     */
    private static final byte SUB_CMD_30 = 30;
    private static final byte SUB_CMD_26 = (byte) 0x26;
    private static final byte FRAME_CTRL_F2 = (byte) 0xF2;
    private static final byte FRAME_DATA_TYPE_A = (byte) 0xCA;
    private static final byte FRAME_DATA_TYPE_B = (byte) 0xCE;
    private static final byte FRAME_CTRL_B0 = (byte) 0xB0;
    private static final byte SUB_CMD_FE_ALT = (byte) 0xfe;

    // ============================================== 内部变量 ============
    private static PabulumProtocol instance;
    /**
     * Written into byte 1 of outgoing frames. checksum accepts only 4 or 5 there, so any other
     * value makes built frames end in 0xFF.
     */
    private byte deviceType;
    /**
     * Unit code read by parseWeightFrame and fillWeight. Codes above 9 match no case there and
     * leave the weight string unset.
     */
    private byte unit;
    /**
     * Expected handshake reply. createHandshake sets it, and parseFrame clears it after one
     * comparison. Null means no handshake is pending.
     */
    private byte[] pendingHandshake;

    // ============================================== 构造方法 ====================
    private PabulumProtocol() {
        // Default device type 4 passes checksum. Default unit 0 is formatted without conversion.
        deviceType = MODE_4;
        unit = MODE_IDLE_0;
    }

    /**
     * 获取单例对象
     *
     * @return 获取命令工具对象
     */
    public static synchronized PabulumProtocol getInstance() {
        // Synchronized lazy creation, so concurrent first calls share one instance and therefore
        // one device type, unit and pending handshake.
        if (instance == null) {
            instance = new PabulumProtocol();
        }
        return instance;
    }

    public boolean checkVersion(String version) {
        return ZalvotiaUtils.isVersionOk(version);
    }

    public void setDeviceType(byte type) {
        this.deviceType = type;
    }

    public void setUnit(byte unit) {
        this.unit = unit;
    }

    public boolean checkAddress(String address) {
        return ZalvotiaUtils.compareAddress(address);
    }

    /**
     * Returns -1 unless byte 0 is the header and byte 1 is 4 or 5. Otherwise it adds bytes from
     * from to to - 1 and keeps the low eight bits. For example, F2 26 00 00 CC gives 242 + 38 +
     * 204 = 484, and 484 & 0xFF = 0xE4. Adding the bytes as signed values yields the same low bits
     * as adding them unsigned.
     */
    public byte checksum(byte[] packet, int from, int to) {
        if (packet[0] != FRAME_HEADER || (packet[1] != MODE_4 && packet[1] != MODE_5)) {
            return -1;
        }
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += packet[i];
        }
        return (byte) (sum & 0xFF);
    }

    /**
     * These public entry points bypass isValidFrame, so the caller must pass at least six bytes;
     * both parsers read up to byte 5.
     */
    public FoodData parseWeight(byte[] data) {
        return parseWeightFrame(data);
    }

    public FoodData parseDetail(byte[] data) {
        return parseDetailFrame(data);
    }

    public byte getDeviceType() {
        return deviceType;
    }

    // ============================================== 私有工具方法 ====================
    private boolean isValidFrame(byte[] raw) {
        // Only eight-byte frames qualify. A checksum that matches byte 7 is accepted. When
        // checksum returns -1 for a bad header or type, the frame is still accepted if byte 7 is
        // 0xFF, the value builders write in that case.
        if (raw.length == 8) {
            byte chk = checksum(raw, CHECKSUM_START, CHECKSUM_END);
            if (chk != -1 && chk == raw[7]) {
                return true;
            } else return chk == -1 && raw[7] == -1;
        }
        return false;
    }

    private boolean isSameBytes(byte[] a, byte[] b) {
        return ZalvotiaUtils.compareBytes(a, b);
    }

    private byte[] encryptFrame(byte[] data) {
        return ZalvotiaUtils.encrypt(data, false);
    }

    /**
     * Bytes 2 and 3 are an unsigned value in tenths, and the lowest bit of byte 5 is the sign. For
     * example, 0x01, 0x2C with byte 5 = 0x01 gives 300 / 10 = 30.0, which unit 0 formats as
     * "30.00" and the sign turns into "-30.00". The stored weight is that value before any unit
     * conversion, negated when the sign is set.
     */
    private FoodData parseWeightFrame(byte[] data) {
        FoodData food = new FoodData();
        double val = ByteConverter.readInt16(2, 3, data) / 10.0d;
        String binary = ByteConverter.byteToBinary(data[5]);
        // The last of the eight characters is bit 0 of byte 5.
        int sign = Integer.parseInt(binary.substring(binary.length() - 1, binary.length()));
        food.setUnit(unit);
        switch (unit) {
            case 0x00:
            case 0x01:
                food.setWeightStr(String.valueOf(ByteConverter.formatDecimal(val, 2)));
                break;
            case 0x02:
                food.setWeightStr(ByteConverter.formatPoundOunceFromKg(val, 2));
                break;
            case 0x03:
                food.setWeightStr(String.valueOf(ByteConverter.formatOunceFromKg(val, 2)));
                break;
            case 0x04:
                food.setWeightStr(ByteConverter.formatGramsToKg(val, 2));
                break;
            case 0x05:
                food.setWeightStr(ByteConverter.formatJinToKg(val, 2));
                break;
            case 0x06:
                food.setWeightStr(ByteConverter.formatChiFromKg(val, 2));
                break;
            case 0x07:
                food.setWeightStr(ByteConverter.formatDefault(val, 2));
                break;
            case 0x08:
                food.setWeightStr(ByteConverter.formatFeetFromMeters(val, 2));
                break;
            case 0x09:
                food.setWeightStr(ByteConverter.formatInchesFromMeters(val, 2));
                break;
            default:
                break;
        }
        // The sign is applied after formatting, so every unit branch formats a non-negative value.
        if (sign == 1) {
            food.setWeightStr(formatNegativeSign(food));
            val = -val;
        }
        food.setWeight(val);
        food.setDeviceType(MODE_4);
        return food;
    }

    /**
     * Byte 5 packs, from the top, four unit bits, three bits giving the number of decimals, and a
     * sign bit. For example, bytes 2 to 4 = 00 01 31 with byte 5 = 0x03 (00000011) give unit 0,
     * one decimal and a set sign, so 305 becomes 30.5 and then "-30.5" and -30.5.
     */
    private FoodData parseDetailFrame(byte[] data) {
        FoodData food = new FoodData();
        double raw = ByteConverter.readInt24(2, 3, 4, data);
        String binary = ByteConverter.byteToBinary(data[5]);
        // The unit stored by setUnit just below must be in place before fillWeight reads it. It
        // also stays set for later weight frames.
        int sign = Integer.parseInt(binary.substring(binary.length() - 1, binary.length()));
        //单位
        setUnit(ByteConverter.binaryToByte(binary.substring(0, 4)));
        //小数点长度
        switch (ByteConverter.binaryToByte(binary.substring(4, 7))) {
            // binaryToByte pads the three bits to four, so the decimal count is 0 to 7 and each
            // value has a case. The raw value is divided by 10 to that power.
            case 0x00:
                fillWeight(food, raw, 0);
                break;
            case 0x01:
                fillWeight(food, raw / 10.0d, 1);
                break;
            case 0x02:
                fillWeight(food, raw / 100.0d, 2);
                break;
            case 0x03:
                fillWeight(food, raw / 1000.0d, 3);
                break;
            case 0x04:
                fillWeight(food, raw / 10000.0d, 4);
                break;
            case 0x05:
                fillWeight(food, raw / 100000.0d, 5);
                break;
            case 0x06:
                fillWeight(food, raw / 1000000.0d, 6);
                break;
            case 0x07:
                fillWeight(food, raw / 10000000.0d, 7);
                break;
            default:
                break;
        }
        // Negates whatever weight fillWeight stored, which for units 2 to 9 is already converted.
        if (sign == 1) {
            double posVal = 0 - food.getWeight();
            food.setWeightStr(formatNegativeSign(food));
            food.setWeight(posVal);
        }
        food.setUnit(unit);
        food.setDeviceType(MODE_5);
        return food;
    }

    /**
     * The string shows val with len decimals, except for unit 2, which splits it into a quotient
     * by 16 and a remainder. The numeric weight is val for units 0 and 1. For other units it is
     * val converted by the matching helper, formatted to len decimals and parsed back, so it
     * carries the same rounding. Units above 9 leave both fields untouched.
     */
    private void fillWeight(FoodData food, double val, int len) {
        switch (unit) {
            case 0x00:
            case 0x01:
                food.setWeightStr(ByteConverter.formatDecimal(val, len));
                food.setWeight(val);
                break;
            case 0x02:
                food.setWeightStr(ByteConverter.formatPoundOunce(String.valueOf(val), len));
                food.setWeight(Double.parseDouble(ByteConverter.formatOunce(val, len)));
                break;
            case 0x03:
                food.setWeightStr(ByteConverter.formatDecimal(val, len));
                food.setWeight(Double.parseDouble(ByteConverter.formatOunce(val, len)));
                break;
            case 0x04:
                food.setWeightStr(ByteConverter.formatDecimal(val, len));
                food.setWeight(Double.parseDouble(ByteConverter.formatGrams(val, len)));
                break;
            case 0x05:
                food.setWeightStr(ByteConverter.formatDecimal(val, len));
                food.setWeight(Double.parseDouble(ByteConverter.formatJin(val, len)));
                break;
            case 0x06:
                food.setWeightStr(ByteConverter.formatDecimal(val, len));
                food.setWeight(Double.parseDouble(ByteConverter.formatChi(val, len)));
                break;
            case 0x07:
                food.setWeightStr(ByteConverter.formatDecimal(val, len));
                food.setWeight(Double.parseDouble(ByteConverter.formatKilogram(val, len)));
                break;
            case 0x08:
                food.setWeightStr(ByteConverter.formatDecimal(val, len));
                food.setWeight(Double.parseDouble(ByteConverter.formatFeet(val, len)));
                break;
            case 0x09:
                food.setWeightStr(ByteConverter.formatDecimal(val, len));
                food.setWeight(Double.parseDouble(ByteConverter.formatInches(val, len)));
                break;
            default:
                break;
        }
    }

    /**
     * Requires a non-null array of at least two bytes. Valid frames are dispatched first on byte 2
     * (0xF7 date, 0xF1 bit set), then on a 0xCC tail for command replies, and otherwise on byte 1
     * for readings. Invalid frames are either handshake replies or passed through raw. Each path
     * puts at most one key. A frame that matches no case gives an empty array, while a pairing
     * reply with both flags clear returns null.
     */
    public SparseArray<Object> parseFrame(byte[] raw) {
        SparseArray<Object> arr = new SparseArray<>();
        if (isValidFrame(raw)) {
            if (raw[2] == FRAME_CMD_F7) {
                arr.put(ResultKey.KEY_DATE, parseDateFrame(raw));
            } else if (raw[2] == FRAME_CMD_F1) {
                arr.put(ResultKey.KEY_INDEX_SET, parseSetBits(raw));
            } else if (raw[6] == FRAME_TAIL_MARK) {
                if (raw[2] == SUB_CMD_FE) {
                    switch (raw[3]) {
                        case SUB_CMD_30:
                            // Computed from the signed values as (byte4 << 8) + byte5; for
                            // example, 0x00, 0x05 gives 5.
                            arr.put(ResultKey.KEY_MODE, (raw[4] << 8) + raw[5]);
                            break;
                        case SUB_CMD_26: {
                            // Bits 0 and 1 of byte 4 are reported as a two-element array.
                            int flags = raw[4] & 0xFF;
                            int first = flags & 1;
                            int second = (flags >> 1) & 1;
                            // 两个标志位都为 0 时整个结果为 null
                            if (first == 0 && second == 0) {
                                return null;
                            }
                            arr.put(ResultKey.KEY_PAIR_SET, new int[]{first, second});
                        }
                        break;
                        case 0x06:
                            // A byte 4 of 0xFE is skipped. Any other value becomes the shared unit
                            // before it is reported, so later readings are formatted with it.
                            if (raw[4] != (byte) 0xFE) {
                                setUnit(raw[4]);
                                arr.put(ResultKey.KEY_UNIT, raw[4]);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (raw[2] == FRAME_CTRL_F2) {
                    switch (raw[3]) {
                        case 0x20:
                            // Reported only when byte 5 is zero, as the signed value of byte 4.
                            if (raw[5] == (byte) 0x00) {
                                arr.put(ResultKey.KEY_CALIBRATION, (int) raw[4]);
                            }
                            break;
                        case 0x21: {
                            // Byte 5 must lie in 0..60, and the value is byte4 * 60 + byte5; for
                            // example, 8 and 30 give 510. The timer, end, sleep and alarm cases
                            // below follow the same rule.
                            if (raw[5] >= 0x00 && raw[5] <= 0x3c) {
                                arr.put(ResultKey.KEY_START_TIME, (raw[4] * 60 + raw[5]));
                            }
                        }
                        break;
                        case 0x22: {
                            if (raw[5] >= 0x00 && raw[5] <= 0x3c) {
                                arr.put(ResultKey.KEY_TIMER, (raw[4] * 60 + raw[5]));
                            }
                        }
                        break;
                        case 0x23: {
                            if (raw[5] >= 0x00 && raw[5] <= 0x3c) {
                                arr.put(ResultKey.KEY_END_TIME, (raw[4] * 60 + raw[5]));
                            }
                        }
                        break;
                        case 0x24: {
                            if (raw[5] >= 0x00 && raw[5] <= 0x3c) {
                                arr.put(ResultKey.KEY_SLEEP_TIME, (raw[4] * 60 + raw[5]));
                            }
                        }
                        break;
                        case 0x25: {
                            if (raw[5] >= 0x00 && raw[5] <= 0x3c) {
                                arr.put(ResultKey.KEY_ALARM, (raw[4] * 60 + raw[5]));
                            }
                        }
                        break;
                        case SUB_CMD_26:
                            arr.put(ResultKey.KEY_FLAG, true);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Frames without the 0xCC tail carry a reading when byte 6 is 0xCA or 0xCE. Type 4
                // uses the 16-bit parser and type 5 the packed 24-bit one.
                switch (raw[1]) {
                    case 0x04:
                        if (raw[6] == FRAME_DATA_TYPE_A) {
                            arr.put(ResultKey.KEY_WEIGHT_DATA, parseWeightFrame(raw));
                        } else if (raw[6] == FRAME_DATA_TYPE_B) {
                            arr.put(ResultKey.KEY_WEIGHT_DATA, parseWeightFrame(raw));
                        }
                        break;
                    case 0x05:
                        if (raw[6] == FRAME_DATA_TYPE_A) {
                            arr.put(ResultKey.KEY_WEIGHT_DATA, parseDetailFrame(raw));
                        } else if (raw[6] == FRAME_DATA_TYPE_B) {
                            arr.put(ResultKey.KEY_WEIGHT_DATA, parseDetailFrame(raw));
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (raw[0] == HANDSHAKE_HEADER[0] && raw[1] == HANDSHAKE_HEADER[1]) {
            if (pendingHandshake != null) {
                arr.put(ResultKey.KEY_HANDSHAKE, isSameBytes(raw, pendingHandshake));
                pendingHandshake = null;
            } else {
                BleLogger.i(TAG, "握手已完成/未开始:" + ByteConverter.bytesToDebugString(raw));
            }
        } else {
            // Any other frame is logged and returned unchanged.
            BleLogger.i(TAG, "透传指令:" + ByteConverter.bytesToDebugString(raw));
            arr.put(ResultKey.KEY_RAW_FRAME, raw);
        }
        return arr;
    }

    @NonNull
    private String formatNegativeSign(FoodData food) {
        return new StringBuffer().append("-").append(food.getWeightStr()).toString();
    }

    /**
     * formatHexByte always gives two hex digits after "0x". The high digit of byte 3 plus 2015 is
     * the year, and the low digit is the month, so 0x2A gives 2 + 2015 and 10. Byte 4, read
     * unsigned, is the day, and byte 5 in tenths is the time, so 123 gives "12.3". The parts are
     * joined as year, month, day, "_", time.
     */
    private String parseDateFrame(byte[] raw) {
        String hex = ByteConverter.formatHexByte(raw[3]).replace("0x", "");
        String year = String.valueOf(Integer.parseInt(hex.substring(0, 1), 16) + 2015);
        String month = ByteConverter.padLeftZero(String.valueOf(Integer.parseInt(hex
                .substring(1, hex.length()), 16)));
        String day = ByteConverter.padLeftZero(String.valueOf(ByteConverter.bitsToInt(raw[4])));
        String time = String.valueOf(ByteConverter.formatDecimal(ByteConverter
                .bitsToInt(raw[5]) / 10.0F, 1));
        return new StringBuffer().append(year).append(month).append(day)
                .append(SEPARATOR).append(time).toString();
    }

    /**
     * Byte 4 is the high half and byte 5 the low half of a 16-bit mask. Set bit positions are
     * listed upward from bit 0, so 0x00, 0x05 gives {0, 2} and a zero mask gives an empty array.
     */
    int[] parseSetBits(byte[] raw) {
        List<Integer> positions = new ArrayList<>();
        int mask = ((raw[4] & 0xFF) << 8) + (raw[5] & 0xFF);
        for (int i = 0; i < 16; i++) {
            if (((mask >> i) & 1) == 1) {
                positions.add(i);
            }
        }
        int[] result = new int[positions.size()];
        for (int j = 0; j < positions.size(); j++) {
            result[j] = positions.get(j);
        }
        return result;
    }

    // ==================================== 构建方法 ====================
    public byte[] createHandshake() {
        // The bytes from ZalvotiaUtils.a() are returned unchanged for sending. The bytes from
        // index 2 onward go through encryptFrame and are kept as pendingHandshake, which
        // parseFrame compares with the device's next handshake reply.
        byte[] handshake = ZalvotiaUtils.a();
        byte[] encrypted = Arrays.copyOfRange(handshake, 2, handshake.length);
        pendingHandshake = encryptFrame(encrypted);
        return handshake;
    }

    /**
     * setType 0xF7 fills only byte 2. setType 20 writes sub-command 20 with byte 4 = 1 and ignores
     * value. setType 6 writes value as the unit and also makes it the shared unit right away. Any
     * other type gives just header, type, tail and checksum.
     */
    public byte[] buildSettingFrame(byte setType, byte value) {
        byte[] frame = new byte[8];
        frame[0] = FRAME_HEADER;
        frame[1] = deviceType;
        switch (setType) {
            case FRAME_CMD_F7:
                frame[2] = FRAME_CMD_F7;
                break;
            case 20:
                frame[2] = SUB_CMD_FE;
                frame[3] = 20;
                frame[4] = MODE_ON_1;
                break;
            case 6:
                frame[2] = SUB_CMD_FE;
                frame[3] = 6;
                frame[4] = value;
                setUnit(value);
                break;
            default:
                break;
        }
        frame[6] = FRAME_TAIL_MARK;
        frame[7] = checksum(frame, CHECKSUM_START, CHECKSUM_END);
        BleLogger.log(PabulumProtocol.class, ByteConverter.bytesToDebugString(frame));
        return frame;
    }

    public byte[] buildQueryFrame() {
        byte[] frame = new byte[8];
        frame[0] = FRAME_HEADER;
        frame[1] = deviceType;
        frame[2] = FRAME_CTRL_F2;
        frame[3] = SUB_CMD_26;
        frame[6] = FRAME_TAIL_MARK;
        frame[7] = checksum(frame, CHECKSUM_START, CHECKSUM_END);
        BleLogger.log(PabulumProtocol.class, ByteConverter.bytesToDebugString(frame));
        return frame;
    }

    /**
     * Only modes 1 and 3 set byte 4, and any other mode leaves 0 there. parseFrame decodes a reply
     * with this 0x20 sub-command as KEY_CALIBRATION.
     */
    public byte[] buildModeFrame(byte mode) {
        byte[] frame = new byte[8];
        frame[0] = FRAME_HEADER;
        frame[1] = deviceType;
        frame[2] = FRAME_CTRL_F2;
        frame[3] = 0x20;
        switch (mode) {
            case MODE_ON_1:
                frame[4] = 1;
                break;
            case MODE_3:
                frame[4] = 3;
                break;
            default:
                break;
        }
        frame[5] = 0;
        frame[6] = FRAME_TAIL_MARK;
        frame[7] = checksum(frame, CHECKSUM_START, CHECKSUM_END);
        BleLogger.log(PabulumProtocol.class, ByteConverter.bytesToDebugString(frame));
        return frame;
    }

    /**
     * value must hold at least two bytes, which fill bytes 4 and 5. With fewer, the result is
     * eight zero bytes with no header or checksum. parseFrame reads replies to sub-commands 0x21
     * to 0x25 as byte4 * 60 + byte5.
     */
    public byte[] buildCommandFrame(byte delayCmd, byte[] value) {
        byte[] frame = new byte[8];
        if (value.length >= 2) {
            frame[0] = FRAME_HEADER;
            frame[1] = deviceType;
            frame[2] = FRAME_CTRL_F2;
            frame[3] = delayCmd;
            frame[4] = value[0];
            frame[5] = value[1];
            frame[6] = FRAME_TAIL_MARK;
            frame[7] = checksum(frame, CHECKSUM_START, CHECKSUM_END);
            BleLogger.log(PabulumProtocol.class, ByteConverter.bytesToDebugString(frame));
        }
        return frame;
    }

    /**
     * Has the same layout that parseFrame decodes under KEY_MODE: 0xFE then sub-command 30. It
     * does not log the frame.
     */
    public byte[] buildSyncFrame() {
        byte[] frame = new byte[8];
        frame[0] = FRAME_HEADER;
        frame[1] = deviceType;
        frame[2] = SUB_CMD_FE;
        frame[3] = SUB_CMD_30;
        frame[4] = 0x00;
        frame[5] = 0x00;
        frame[6] = FRAME_TAIL_MARK;
        frame[7] = checksum(frame, CHECKSUM_START, CHECKSUM_END);
        return frame;
    }

    /**
     * Uses command 0xF1 with byte 3 = 1. parseFrame decodes incoming 0xF1 frames as a bit set.
     */
    public byte[] buildResetFrame() {
        byte[] frame = new byte[8];
        frame[0] = FRAME_HEADER;
        frame[1] = deviceType;
        frame[2] = FRAME_CMD_F1;
        frame[3] = 0x01;
        frame[4] = 0x00;
        frame[5] = 0x00;
        frame[6] = FRAME_TAIL_MARK;
        frame[7] = checksum(frame, CHECKSUM_START, CHECKSUM_END);
        BleLogger.log(PabulumProtocol.class, ByteConverter.bytesToDebugString(frame));
        return frame;
    }

    public byte[] buildInitFrame() {
        byte[] frame = new byte[8];
        frame[0] = FRAME_HEADER;
        frame[1] = deviceType;
        frame[2] = FRAME_CMD_F7;
        frame[3] = 0x00;
        frame[4] = 0x00;
        frame[5] = 0x00;
        frame[6] = FRAME_TAIL_MARK;
        frame[7] = checksum(frame, CHECKSUM_START, CHECKSUM_END);
        BleLogger.log(PabulumProtocol.class, ByteConverter.bytesToDebugString(frame));
        return frame;
    }

    /**
     * Uses 0xB0 in place of the 0xCC tail and leaves bytes 3 to 5 at zero. The checksum range is
     * the same as elsewhere.
     */
    public byte[] buildHeartbeatFrame() {
        byte[] frame = new byte[8];
        frame[0] = FRAME_HEADER;
        frame[1] = deviceType;
        frame[2] = SUB_CMD_FE;
        frame[6] = FRAME_CTRL_B0;
        frame[7] = checksum(frame, 2, 7);
        return frame;
    }

    /**
     * The low 32 bits of the timestamp go into bytes 2 to 5, most significant first. The low eight
     * bits of utc8Mark go into byte 6, which replaces the tail and is included in the checksum.
     * For example, 0x01020304 with mark 8 gives 01 02 03 04 08.
     */
    public byte[] buildTimeFrame(long timestamp, int utc8Mark) {
        byte[] frame = new byte[8];
        frame[0] = FRAME_HEADER;
        frame[1] = deviceType;
        byte[] timeBytes = ByteConverter.intToBytes(timestamp, 4);
        for (int i = 0; i < timeBytes.length; i++) {
            frame[i + 2] = timeBytes[i];
        }
        frame[6] = Integer.valueOf(utc8Mark).byteValue();
        frame[7] = checksum(frame, CHECKSUM_START, CHECKSUM_END);
        return frame;
    }

    /**
     * Accepts -65535..65535 and throws otherwise. The magnitude is stored low byte first in bytes
     * 2 and 3, with 1 in byte 5 for a negative value and 0xCA in byte 6. For example, -300 gives
     * 2C 01 00 01 CA in bytes 2 to 6.
     */
    public byte[] buildWeightCalibration(int calibration) {
        if (Math.abs(calibration) > 65535) {
            throw new UnsupportedOperationException("-65535 < weight < 65535");
        }
        byte[] frame = new byte[8];
        frame[0] = FRAME_HEADER;
        frame[1] = deviceType;
        byte[] calibBytes = ByteConverter.intToBytes(Math.abs(calibration), 2);
        frame[2] = calibBytes[1];
        frame[3] = calibBytes[0];
        if (calibration < 0) {
            frame[5] = ByteConverter.binaryToByte("00000001");
        }
        frame[6] = FRAME_DATA_TYPE_A;
        frame[7] = checksum(frame, CHECKSUM_START, CHECKSUM_END);
        return frame;
    }
}
