/*
 * Reads screen metrics from the default display or from the context's resources and logs them
 * under the "display" tag; updateScreenHeight also stores the height in the static MainActivity
 * instance. logRealDisplayMetrics uses the full physical display size while updateScreenHeight
 * uses the application display size, so their heights can differ on devices with on-screen system
 * bars.
 */
package com.dalrafen.smartkitchen.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.dalrafen.smartkitchen.activity.MainActivity;

/**
 * fileDescription : ScreenUtils

 */

public class ScreenUtils {


    /**
     * 获取realDisplayMetrics
     */
    public static void logRealDisplayMetrics(Context context) {


        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getSystemService may return null, in which case nothing is logged.
        if (windowManager != null) {

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            // getRealMetrics includes areas such as the navigation bar, giving the physical pixel
            // size.
            windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);

            Log.d("display"
                , "widthPixels = "
                    + realDisplayMetrics.widthPixels
                    + ",heightPixels = "
                    + realDisplayMetrics.heightPixels
                    + "\n"
                    + ",densityDpi = "
                    + realDisplayMetrics.densityDpi
                    + "\n"
                    + ",density = "
                    + realDisplayMetrics.density
                    + ",scaledDensity = "
                    + realDisplayMetrics.scaledDensity
            );
        }

    }



    /**
     * 获取并更新获屏幕高度
     */
    public static void updateScreenHeight(Context context) {


        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {

            DisplayMetrics displayMetrics = new DisplayMetrics();


            // getMetrics, unlike getRealMetrics, may leave out system decoration, so h_screen can
            // be smaller than the real height.
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            int w_screen = displayMetrics.widthPixels;
            int h_screen = displayMetrics.heightPixels;

            Log.d("display"
                , "widthPixels = "
                    + w_screen
                    + ",heightPixels = "
                    + h_screen
                    + "\n"
                    + ",densityDpi = "
                    + displayMetrics.densityDpi
                    + "\n"
                    + ",density = "
                    + displayMetrics.density
                    + ",scaledDensity = "
                    + displayMetrics.scaledDensity
            );

            // sMainActivity must already be assigned, since a null reference here throws
            // NullPointerException; the stored height is whatever getMetrics reported.
            MainActivity.sMainActivity.screenHeight = h_screen;
        }

    }

    /**
     * The width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height of the screen in pixels, less the system bars.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
