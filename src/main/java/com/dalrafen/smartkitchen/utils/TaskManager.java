/*
 * A stateless singleton whose init sets up WorkManager with a default configuration only when it
 * is not yet initialised, so repeated calls do nothing.
 */
package com.dalrafen.smartkitchen.utils;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;

/**
 * Sets up WorkManager, which runs the app's background jobs (see activity.work), once per process
 * at the start of the home screen.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (!WorkManager.isInitialized()) {
            // initialize throws if WorkManager is already set up, hence the isInitialized test
            // first.
            WorkManager.initialize(KitchenDiaryApplication.getInstance(), new Configuration.Builder().build());
        }
    }
}
