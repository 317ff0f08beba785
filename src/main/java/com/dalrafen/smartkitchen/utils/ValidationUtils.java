/*
 * Validates phone numbers, emails and passwords against fixed patterns. Each OrToast variant
 * checks for empty input first, then shows a toast naming the problem and returns false.
 */
package com.dalrafen.smartkitchen.utils;

import android.text.TextUtils;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.AccountPrefs;

public class ValidationUtils {
    public static String EMPTY = "";

    /**
     * The pattern applies only when AccountPrefs.isChinaNation is true and needs 11 characters
     * starting with 1, e.g. 13812345678; for other nations any string passes. In the China branch
     * a null argument throws, since matches is called directly.
     */
    public static boolean isValidPhone(String cellphone) {
        if (AccountPrefs.isChinaNation()) {
            String regex = "^1[3|4|5|7|8][0-9]{9}$";
            return cellphone.matches(regex);
        }
        return true;
    }

    public static boolean isValidEmail(String email) {
        String str = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return email.matches(str);
    }

    public static boolean isEmailValidOrToast(String email) {
        if (TextUtils.isEmpty(email)) {
            ToastUtil.makeText(R.string.email_is_null).show();
            return false;
        } else if (!isValidEmail(email)) {
            ToastUtil.makeText(R.string.email_is_error).show();
            return false;
        }
        return true;
    }

    /**
     * E.g. abc123 passes while abc12 (five characters) or abc_123 (underscore) fails.
     */
    public static boolean isValidPassword(String password) {
        //可以为数字和字母，长度为6-18
        String str = "^[a-zA-Z0-9]{6,18}$";
        return password.matches(str);
    }

    public static boolean isPasswordValidOrToast(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.makeText(R.string.password_is_null).show();
            return false;
        } else if (!isValidPassword(password)) {
            ToastUtil.makeText(R.string.login_password_hint).show();
            return false;
        }
        return true;
    }

    public static boolean isPhoneValidOrToast(String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.makeText(R.string.phone_number_is_null).show();
            return false;
        } else if (!isValidPhone(account)) {
            ToastUtil.makeText(R.string.phone_number_is_error).show();
            return false;
        }
        return true;
    }
}
