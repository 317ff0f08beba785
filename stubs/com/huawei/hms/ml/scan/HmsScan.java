package com.huawei.hms.ml.scan;

/**
 * Stand-in for Huawei Scan Kit's HmsScan (not served by Maven): one decoded code. showResult is
 * the text to show; for the QR and Data Matrix codes decoded here it is the code's own text.
 */
public class HmsScan {
    public final String showResult;
    private final String originalValue;

    public HmsScan(String originalValue, String showResult) {
        this.originalValue = originalValue;
        this.showResult = showResult;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
