/*
 * Only NameNotFoundException from getPackageInfo counts as not installed; any other exception
 * passes up to the caller.
 */
package com.dalrafen.smartkitchen.utils;

import android.content.pm.PackageManager;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;

/**
 * Facts about other apps on the phone.
 */
public class AppUtils {

    /** Whether an app with this package name is installed, e.g. "com.sina.weibo". */
    public static boolean isAppInstalled(String packageName) {
        try {
            KitchenDiaryApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
