/*
 * Maps integer result codes to localized message strings read through AppConfig, and offers checks
 * for the success and token-expired codes. The table is built once, in the private constructor,
 * when the nested Holder class is first loaded by getErrorMessage. JVM class initialization makes
 * that one-time build happen once even when several threads call first. Codes missing from the
 * table fall back to a generic unknown-error string.
 */
package com.dalrafen.smartkitchen.account;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.utils.AppConfig;

public class QrErrorMessages {

    /**
     * SparseArray keys ints without boxing; it is filled only in the constructor and only read
     * afterwards.
     */
    private SparseArray<String> messages = new SparseArray<>();

    /**
     * Returns the fallback for an unregistered code and for a code whose registered string is
     * empty, since TextUtils.isEmpty covers both null and "". Example: getMessage(1011) finds no
     * entry, so the unknown-error string comes back.
     */
    private String getMessage(int code) {
        String message = messages.get(code);
        return TextUtils.isEmpty(message) ? AppConfig.getInstance().getString(R.string.qr_error_unknown) : message;
    }

    /**
     * The first call loads Holder, which runs the constructor and reads every string resource at
     * that moment. The strings are kept, so a locale change afterwards still returns the earlier
     * text.
     */
    public static String getErrorMessage(int code) {
        return Holder.INSTANCE.getMessage(code);
    }

    private QrErrorMessages() {
        // Negative codes and the grouped 1xxx to 4xxx codes share one table; a repeated put for
        // the same key replaces the earlier string.
        messages.put(-1, AppConfig.getInstance().getString(R.string.qr_error_system));
        messages.put(-2, AppConfig.getInstance().getString(R.string.register_exist));
        messages.put(-3, AppConfig.getInstance().getString(R.string.password_error));
        messages.put(-4, AppConfig.getInstance().getString(R.string.account_error));

        // Code 0 has its own message, so getErrorMessage(0) returns that text rather than the
        // fallback; isSuccess tests the same value.
        messages.put(0, AppConfig.getInstance().getString(R.string.qr_error_success));
        messages.put(1001, AppConfig.getInstance().getString(R.string.qr_error_1001));
        messages.put(1002, AppConfig.getInstance().getString(R.string.qr_error_1002));
        messages.put(1003, AppConfig.getInstance().getString(R.string.qr_error_1003));
        messages.put(1004, AppConfig.getInstance().getString(R.string.qr_error_1004));
        messages.put(1005, AppConfig.getInstance().getString(R.string.qr_error_1005));
        messages.put(1006, AppConfig.getInstance().getString(R.string.qr_error_1006));
        messages.put(1007, AppConfig.getInstance().getString(R.string.qr_error_1007));
        messages.put(1008, AppConfig.getInstance().getString(R.string.qr_error_1008));
        messages.put(1009, AppConfig.getInstance().getString(R.string.qr_error_1009));
        messages.put(1010, AppConfig.getInstance().getString(R.string.qr_error_1010));

        messages.put(2001, AppConfig.getInstance().getString(R.string.qr_error_2001));
        messages.put(2002, AppConfig.getInstance().getString(R.string.qr_error_2002));
        messages.put(2003, AppConfig.getInstance().getString(R.string.qr_error_2003));
        messages.put(2004, AppConfig.getInstance().getString(R.string.qr_error_2004));
        messages.put(2005, AppConfig.getInstance().getString(R.string.qr_error_2005));
        messages.put(2006, AppConfig.getInstance().getString(R.string.qr_error_2006));
        messages.put(2007, AppConfig.getInstance().getString(R.string.qr_error_2007));
        messages.put(2008, AppConfig.getInstance().getString(R.string.qr_error_2008));
        messages.put(2009, AppConfig.getInstance().getString(R.string.qr_error_2009));
        messages.put(2010, AppConfig.getInstance().getString(R.string.qr_error_2010));
        messages.put(2011, AppConfig.getInstance().getString(R.string.qr_error_2011));
        messages.put(2012, AppConfig.getInstance().getString(R.string.qr_error_2012));
        messages.put(2013, AppConfig.getInstance().getString(R.string.qr_error_2013));
        messages.put(2014, AppConfig.getInstance().getString(R.string.qr_error_2014));
        messages.put(2015, AppConfig.getInstance().getString(R.string.qr_error_2015));
        messages.put(2016, AppConfig.getInstance().getString(R.string.qr_error_2016));
        messages.put(2017, AppConfig.getInstance().getString(R.string.qr_error_2017));

        messages.put(3001, AppConfig.getInstance().getString(R.string.qr_error_3001));
        messages.put(3002, AppConfig.getInstance().getString(R.string.qr_error_3002));
        messages.put(3003, AppConfig.getInstance().getString(R.string.qr_error_3003));
        messages.put(3004, AppConfig.getInstance().getString(R.string.qr_error_3004));
        messages.put(3005, AppConfig.getInstance().getString(R.string.qr_error_3005));
        messages.put(3006, AppConfig.getInstance().getString(R.string.qr_error_3006));
        messages.put(4009, AppConfig.getInstance().getString(R.string.check_fail));
        // 121 sits outside the grouped ranges and is not the code isTokenExpired checks, which is
        // 3006.
        messages.put(121, AppConfig.getInstance().getString(R.string.token_failure));
    }


    /**
     * Compares with 3006 only and never touches the table, so calling it does not load Holder.
     */
    static public boolean isTokenExpired(int code) {
        return code == 3006;
    }

    static public boolean isSuccess(int code) {
        return code == 0;
    }

    /**
     * Keeping the instance in a nested class defers building the table until getErrorMessage first
     * needs it; the static checks don't trigger it.
     */
    private static class Holder {
        public static QrErrorMessages INSTANCE = new QrErrorMessages();
    }
}
