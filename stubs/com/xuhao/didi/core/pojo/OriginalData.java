package com.xuhao.didi.core.pojo;

import java.nio.charset.StandardCharsets;

/** Stand-in for OkSocket's OriginalData (not served by Maven): one received frame. */
public class OriginalData {
    private final byte[] headBytes;
    private final byte[] bodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        this.headBytes = headBytes;
        this.bodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return headBytes;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    @Override
    public String toString() {
        return "OriginalData{body=" + new String(bodyBytes, StandardCharsets.UTF_8).trim() + "}";
    }
}
