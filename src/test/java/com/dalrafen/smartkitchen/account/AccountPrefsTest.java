package com.dalrafen.smartkitchen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalrafen.smartkitchen.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AccountPrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void spUtilsReadsBackEachTypeAndRemoves() {
        SpUtils.put(context, "device_token", "abc");
        SpUtils.put(context, "count", 3);
        SpUtils.put(context, "AGREEN_PRIVACY", true);
        assertEquals("abc", SpUtils.get(context, "device_token", "visitor_user"));
        assertEquals(3, SpUtils.get(context, "count", 0));
        assertEquals(true, SpUtils.get(context, "AGREEN_PRIVACY", false));
        SpUtils.remove(context, "device_token");
        assertEquals("visitor_user", SpUtils.get(context, "device_token", "visitor_user"));
    }

    @Test
    public void accountFieldsAreKeptAndClearedOneByOne() {
        AccountPrefs.setPhoneNumber("13800000000");
        AccountPrefs.setEmail("a@b.cn");
        AccountPrefs.setNationCode(44);
        AccountPrefs.clearPhoneNumber();
        assertEquals("", AccountPrefs.getPhoneNumber());
        assertEquals("a@b.cn", AccountPrefs.getEmail());
        assertEquals(44, AccountPrefs.getNationCode());
        assertFalse(AccountPrefs.isChinaNation());
    }

    @Test
    @Config(qualifiers = "zh")
    public void unsetNationCodeIsChinaOnAChineseSystem() {
        assertEquals(86, AccountPrefs.getNationCode());
        assertTrue(AccountPrefs.isChinaNation());
    }

    @Test
    @Config(qualifiers = "en")
    public void unsetNationCodeIsOneElsewhere() {
        assertEquals(1, AccountPrefs.getNationCode());
    }
}
