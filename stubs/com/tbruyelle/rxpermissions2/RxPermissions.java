package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2, not served by Maven). request()
 * emits true at once when every permission is already granted; otherwise it asks the Activity
 * through a headless fragment and emits true only if the user grants them all.
 */
public class RxPermissions {
    static final String FRAGMENT_TAG = "RxPermissions";

    private final Context context;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        this.context = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        this.context = fragment.requireContext();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                        && !missing.contains(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
            }
            fragment.ask(missing.toArray(new String[0]), granted -> {
                emitter.onNext(granted);
                emitter.onComplete();
            });
        });
    }
}
