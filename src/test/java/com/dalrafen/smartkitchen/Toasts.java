package com.dalrafen.smartkitchen;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The toasts shown, plain ones and those in the app's own toast view (ToastUtil). */
public final class Toasts {
    private Toasts() {
    }

    private static String text(Toast toast) {
        return toast.getView() == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast);
    }

    public static boolean shown(String message) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (message.equals(text(toast))) return true;
        }
        return ShadowToast.showedToast(message);
    }
}
