/*
 * Checks that DeviceModeUtil turns mode names into codes and back for each device type. It reads
 * the labels from the app's mode-picker layouts, so the two directions agree with what users see
 * on screen. Unknown names, devices, codes and types give -1 or an empty string.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalrafen.smartkitchen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceModeUtilTest {

    /** Each mode the pickers offer, by its label on the dialog, maps to a code and back to that label. */
    @Test
    public void everyModeOfTheDialogsHasItsCodeAndComesBackFromIt() {
        check(R.layout.dialog_ovenmode, "oven_mode_", "烤箱", 11);
        check(R.layout.dialog_steamovenmode, "steamoven_mode_", "蒸烤箱", 21);
        // The steam-only device has no picker layout here, so one mode of it is checked directly,
        // with type 20.
        assertEquals(1, DeviceModeUtil.modeToCode("蒸箱", "普通蒸"));
        assertEquals("普通蒸", DeviceModeUtil.toModeName(20, 1));
        // A mode that this device does not offer, or a device name that is not known, gives -1
        // instead of throwing.
        assertEquals(-1, DeviceModeUtil.modeToCode("烤箱", "解冻"));
        assertEquals(-1, DeviceModeUtil.modeToCode("微蒸烤一体机", "普通蒸"));
        assertEquals("", DeviceModeUtil.toModeName(21, 9));
        assertEquals("", DeviceModeUtil.toModeName(30, 1));
    }

    /**
     * Views `<idPrefix>0` to `<idPrefix>7` hold the labels for codes 1 to 8, hence the `code - 1`.
     * If an id is missing, `getIdentifier` returns 0 and the lookup fails with an exception.
     */
    private static void check(int layout, String idPrefix, String device, int deviceType) {
        View dialog = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        for (int code = 1; code <= 8; code++) {
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idPrefix + (code - 1), "id",
                    RuntimeEnvironment.getApplication().getPackageName());
            String label = ((TextView) dialog.findViewById(id)).getText().toString();
            assertEquals(label, code, DeviceModeUtil.modeToCode(device, label));
            assertEquals(label, DeviceModeUtil.toModeName(deviceType, code));
        }
    }
}
