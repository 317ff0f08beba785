/*
 * Reads and writes the account's phone number, email and nation code as app-wide preferences
 * through SpUtils, always passing the application instance as the context so callers need none.
 */
package com.dalrafen.smartkitchen.account;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.AppConfig;

public class AccountPrefs {
    private static final String PHONE_NUMBER = "phone_number";

    private static final String EMAIL_ACCOUNT = "email_account";

    private static final String NATION_CODE = "NATION_CODE";

    /**
     * Removes the key instead of storing an empty string, so the next getPhoneNumber falls back to
     * its empty default.
     */
    public static void clearPhoneNumber() {
        SpUtils.remove(KitchenDiaryApplication.getInstance(), PHONE_NUMBER);

    }
    public static void setPhoneNumber(String phoneNumber) {
        SpUtils.put(KitchenDiaryApplication.getInstance(), PHONE_NUMBER, phoneNumber);
    }


    public static void setEmail(String email) {
        SpUtils.put(KitchenDiaryApplication.getInstance(), EMAIL_ACCOUNT, email);
    }

    public static void setNationCode(int nationCode) {
        SpUtils.put(KitchenDiaryApplication.getInstance(),NATION_CODE, nationCode);
    }


    public static String getPhoneNumber() {
        return (String) SpUtils.get(KitchenDiaryApplication.getInstance(), PHONE_NUMBER, "");
    }


    public static String getEmail() {
        return  (String) SpUtils.get(KitchenDiaryApplication.getInstance(), EMAIL_ACCOUNT, "");
    }

    public static int getNationCode() {
        // With nothing stored, the default comes from AppConfig.isChina(): 86 when true, otherwise
        // 1. So isChinaNation is true for an unset value only in that configuration.
        return (Integer) SpUtils.get(KitchenDiaryApplication.getInstance(), NATION_CODE, AppConfig.getInstance().isChina() ? 86 : 1);
    }

    public static boolean isChinaNation() {
        return getNationCode() == 86;
    }

}
