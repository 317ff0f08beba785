/*
 * Wraps the platform TimePickerDialog behind a two-method listener: a chosen time goes to
 * onTimeSet, and a cancel goes to onCancel. The dialog is built and shown in one call and never
 * returned, so callers cannot dismiss it themselves.
 */
package com.dalrafen.smartkitchen.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TimePicker;

/**
 * Asks for a duration as hours and minutes, with the system time picker.
 */
public class TimePickerDialog {

    /**
     * Shows the picker titled title at hour:minute; cancelable lets a tap outside or back cancel
     * it, is24Hour picks the 0-23 hour dial. The listener gets the picked time, or onCancel.
     */
    public static void show(Activity activity, boolean cancelable, String title, int hour, int minute,
                            boolean is24Hour, final TimePickerListener listener) {
        android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(activity,
                new android.app.TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                        // hourOfDay is always 0-23, whatever is24Hour; that flag only changes the
                        // dial shown.
                        listener.onTimeSet(hourOfDay, minuteOfHour);
                    }
                }, hour, minute, is24Hour);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        // Only a cancel reaches onCancel; the listener hears nothing when the dialog is dismissed
        // another way.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        dialog.show();
    }

    public interface TimePickerListener {
        void onTimeSet(int hour, int minute);

        void onCancel();
    }
}
