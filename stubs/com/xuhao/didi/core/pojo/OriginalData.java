package com.xuhao.didi.core.pojo;

import java.nio.charset.StandardCharsets;

/** Stand-in for OkSocket's OriginalData (not served by Maven): one received frame. */
public class OriginalData {
    private final byte[] bodyBytes;

    public OriginalData(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    @Override
    public String toString() {
        return "OriginalData{body=" + new String(bodyBytes, StandardCharsets.UTF_8).trim() + "}";
    }
}
