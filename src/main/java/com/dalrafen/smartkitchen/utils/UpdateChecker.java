/*
 * check fetches the update file from the address getServedUrl derives from url and parses it as
 * JSON. When asked, it compares versionCode with the installed long version code before offering
 * the dialog. The listener hears success whenever the body parses, with or without a dialog, and
 * error when the fetch fails or the body is not JSON. The activity serves the package lookup and
 * the dialog.
 */
package com.dalrafen.smartkitchen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.pm.PackageInfoCompat;

import com.dalrafen.smartkitchen.network.KitchenApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the app's update file: a JSON object with the newest versionCode and versionName, the
 * download url, updateContent and must ("1" or "true" when the update may not be put off). When
 * that version is newer than the installed one, a dialog offers to download it in the browser.
 */
public class UpdateChecker {
    private final Activity activity;
    private final String url;

    public UpdateChecker(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Fetches the update file; showDialog decides whether a newer version is offered. The listener
     * hears on the main thread: success once the file was read, error if it could not be.
     */
    public void check(final boolean showDialog, final UpdateListener listener) {
        KitchenApi.fetchUrl(AppConfig.getInstance().getServedUrl(url), new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String body) {
                JSONObject info;
                try {
                    info = new JSONObject(body);
                } catch (JSONException e) {
                    listener.error();
                    return;
                }
                // The tests run left to right, so with showDialog false no version lookup happens,
                // and a finishing activity gets no dialog.
                if (showDialog && isNewer(info) && !activity.isFinishing()) {
                    offer(info);
                }
                listener.success();
            }

            @Override
            public void onError() {
                listener.error();
            }
        });
    }

    private boolean isNewer(JSONObject info) {
        try {
            long installed = PackageInfoCompat.getLongVersionCode(
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
            // A missing code reads "0", and blank or non-numeric text fails to parse; either way
            // no dialog. A file code of 42 against an installed 41 offers the update.
            return Long.parseLong(info.optString("versionCode", "0").trim()) > installed;
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return false;
        }
    }

    private void offer(JSONObject info) {
        final String downloadUrl = info.optString("url");
        String must = info.optString("must");
        // Only "1" or any casing of "true" forces the update; a forced dialog cannot be cancelled
        // and has no later button.
        boolean forced = "1".equals(must) || "true".equalsIgnoreCase(must);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.optString("versionName"))
                .setMessage(info.optString("updateContent"))
                .setCancelable(!forced)
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))));
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    public interface UpdateListener {
        void success();

        void error();
    }
}
