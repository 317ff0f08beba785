/*
 * Reads the signing certificates through GET_SIGNATURES, hashes the first with MD5 and prints each
 * byte as two lower-case hex digits, 32 characters in all. Any exception along the way gives "".
 */
package com.dalrafen.smartkitchen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The MD5 of the certificate this app is signed with, as the hex digits social SDK consoles ask
 * for.
 */
public class SignatureUtils {

    /** Lower-case hex without separators, or "" if the package or its signature cannot be read. */
    @SuppressWarnings("deprecation")
    public static String getAppSignatureMd5(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            // Only the first certificate is hashed, so an app signed with several yields that
            // one's fingerprint alone.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0-255, so -1 prints as "ff", not a
                // negative number.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
