package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Part of the RxPermissions stand-in: the headless fragment that asks the Activity for
 * permissions and hands back whether all of them were granted.
 */
public class RxPermissionsFragment extends Fragment {
    private final Map<Integer, Consumer<Boolean>> pending = new HashMap<>();
    private int nextRequestCode = 42;

    @SuppressWarnings("deprecation")
    void ask(String[] permissions, Consumer<Boolean> onResult) {
        int requestCode = nextRequestCode++;
        pending.put(requestCode, onResult);
        requestPermissions(permissions, requestCode);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Consumer<Boolean> onResult = pending.remove(requestCode);
        if (onResult == null) {
            return;
        }
        boolean granted = grantResults.length == permissions.length && permissions.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        onResult.accept(granted);
    }
}
