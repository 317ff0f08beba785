package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

/** Stand-in for Huawei Scan Kit's OnResultCallback (not served by Maven): codes a camera scan found. */
public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
