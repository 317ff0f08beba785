/*
 * Reads the text of toasts shown under Robolectric, for plain text toasts and for toasts built on
 * a custom view holding R.id.toast_text. text() pulls the custom view's label. latest() prefers
 * that label and falls back to the shadow's plain text. await polls latest() through awaitMain,
 * and shown() scans every toast the application has shown.
 */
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
        // A plain toast has no view, and a custom view may lack toast_text; both give null here,
        // which callers treat as a plain toast.
        TextView own = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return own == null ? null : own.getText().toString();
    }

    /** The latest toast's text, or null before any. */
    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String own = text(toast);
        return own != null ? own : ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the latest toast says this. */
    public static void await(String message) {
        StandInKt.awaitMain(() -> message.equals(latest()));
    }

    public static boolean shown(String message) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (message.equals(text(toast))) return true;
        }
        // Custom toasts were checked in the loop above; this catches plain text toasts, which
        // text() never reads.
        return ShadowToast.showedToast(message);
    }
}
