/*
 * Reports whether the app currently holds camera, external-storage read or location permissions,
 * checked against the application context; nothing is requested here.
 */
package com.dalrafen.smartkitchen.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;

public class PermissionUtils {
    public static boolean hasCameraPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(KitchenDiaryApplication.getInstance(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks read access only; write access is not examined.
     */
    public static boolean hasStoragePermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(KitchenDiaryApplication.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when both fine and coarse location are granted; either one alone returns false.
     */
    public static boolean hasLocationPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(KitchenDiaryApplication.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(KitchenDiaryApplication.getInstance(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
