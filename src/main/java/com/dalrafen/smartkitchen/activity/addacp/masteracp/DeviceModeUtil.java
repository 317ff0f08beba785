/*
 * Translates between cooking-mode names and numeric mode codes for three device types. modeToCode
 * goes from a type name and mode name to a code, getModelCode returns the same result, and
 * toModeName goes back from a numeric type and code to the name. The two directions key the device
 * type differently, a string in one and an int in the other, so callers must pass the form each
 * method expects.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

public class DeviceModeUtil {
    // Maps a device type name and mode name to the device's mode code, -1 if unknown.
    public static int modeToCode(String type, String modeName) {
        // A String switch calls hashCode on its value, so a null type, or a null modeName in the
        // two nested switches, throws NullPointerException rather than returning -1.
        switch (type) {
            // Oven codes cover 1 to 8 with no gaps, for example 风焙烤 gives 2 and 增强烧烤 gives 8.
            case "烤箱":
                switch (modeName) {
                    case "快热":
                        return 1;
                    case "烧烤":
                        return 6;
                    case "焙烤":
                        return 3;
                    case "底加热":
                        return 4;
                    case "强烧烤":
                        return 7;
                    case "风扇烤":
                        return 5;
                    case "风焙烤":
                        return 2;
                    case "增强烧烤":
                        return 8;
                    default:
                        return -1;
                }
            // This branch never reads modeName, so any name, even null, yields 1.
            case "蒸箱":
                return 1;
            case "蒸烤箱":
                switch (modeName) {
                    case "快烧烤":
                        return 5;
                    case "烧烤":
                        return 4;
                    case "解冻":
                        return 8;
                    case "加湿烤":
                        return 3;
                    case "普通蒸":
                        return 1;
                    case "烘焙烤":
                        return 7;
                    case "风扇烤":
                        return 6;
                    case "高温蒸":
                        return 2;
                    default:
                        return -1;
                }
            default:
                return -1;
        }
    }

    /**
     * Returns exactly what modeToCode returns for every input.
     */
    public static int getModelCode(String type, String modeName) { return modeToCode(type, modeName); }

    // Maps a numeric device type and mode code back to the mode name, "" if unknown.
    public static String toModeName(int type, int code) {
        // These tables mirror modeToCode: 11 matches the 烤箱 codes, 20 the 蒸箱 code, 21 the 蒸烤箱
        // codes. Example: modeToCode("蒸烤箱", "快烧烤") is 5, and toModeName(21, 5) gives 快烧烤 back.
        if (type != 11) {
            // Any type other than 11, 20 or 21 gives an empty name whatever the code.
            if (type != 20) {
                if (type != 21) {
                    return "";
                }
                switch (code) {
                    case 1:
                        return "普通蒸";
                    case 2:
                        return "高温蒸";
                    case 3:
                        return "加湿烤";
                    case 4:
                        return "烧烤";
                    case 5:
                        return "快烧烤";
                    case 6:
                        return "风扇烤";
                    case 7:
                        return "烘焙烤";
                    case 8:
                        return "解冻";
                    default:
                        return "";
                }
            } else if (code == 1) {
                return "普通蒸";
            } else {
                return "";
            }
        } else {
            switch (code) {
                case 1:
                    return "快热";
                case 2:
                    return "风焙烤";
                case 3:
                    return "焙烤";
                case 4:
                    return "底加热";
                case 5:
                    return "风扇烤";
                case 6:
                    return "烧烤";
                case 7:
                    return "强烧烤";
                case 8:
                    return "增强烧烤";
                default:
                    return "";
            }
        }
    }
}
