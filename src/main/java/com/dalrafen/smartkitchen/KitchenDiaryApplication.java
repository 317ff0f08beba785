/*
 * The Application: it keeps a static handle to itself, initializes DataStoreUtils before any
 * screen runs, and tracks every activity that is created and not yet destroyed. It also holds
 * fields the screens share, such as the device being added and the uploaded pictures. exit()
 * finishes whatever is open.
 */
package com.dalrafen.smartkitchen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.data.bean.DeviceResponse;
import com.dalrafen.smartkitchen.data.store.DataStoreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: reachable from everywhere through getInstance(); keeps the device being
 * added and the open activities.
 */
public class KitchenDiaryApplication extends Application {
    /**
     * Set in onCreate, so getInstance() returns null if it is called before the Application has
     * been created.
     */
    private static KitchenDiaryApplication instance;

    public String currentDeviceId;
    public String selectedWifiDeviceMac;
    public DeviceResponse scanDevice;
    /** The pictures of the diary being published, once uploaded. */
    public static List<PictureBean> list_yun_pictures_path = new ArrayList<>();

    /**
     * Filled and emptied only by the lifecycle callbacks registered in onCreate.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static KitchenDiaryApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Done before the callbacks are registered and before any activity is created, so screens
        // may use DataStoreUtils from their own onCreate.
        DataStoreUtils.INSTANCE.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { activities.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { activities.remove(activity); }
        });
    }

    /** Closes every open screen. */
    public void exit() {
        // Iterates a copy, so the destroy callback can remove entries from the live list while
        // screens close.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
