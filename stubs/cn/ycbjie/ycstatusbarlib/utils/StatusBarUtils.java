package cn.ycbjie.ycstatusbarlib.utils;

import android.app.Activity;
import android.view.View;

/** Stand-in for YCStatusBarLib's StatusBarUtils (cn.yc:YCStatusBarLib, not served by Maven). */
public class StatusBarUtils {
    /** Dark status bar icons and text, for a light status bar. */
    @SuppressWarnings("deprecation")
    public static void StatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
