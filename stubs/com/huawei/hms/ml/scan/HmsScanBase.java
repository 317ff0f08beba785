package com.huawei.hms.ml.scan;

/**
 * Stand-in for Huawei Scan Kit's HmsScanBase (not served by Maven): the code types a scan asks
 * for, as bit flags; 0 means every type.
 */
public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 1;
}
