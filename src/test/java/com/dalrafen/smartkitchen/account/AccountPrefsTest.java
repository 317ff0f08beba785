/*
 * Checks the nation code AccountPrefs gives when none is stored, picked by the system language:
 * under the zh qualifier it is 86 and counts as China, under en it is 1 and does not.
 */
package com.dalrafen.smartkitchen.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AccountPrefsTest {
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
        assertFalse(AccountPrefs.isChinaNation());
    }
}
