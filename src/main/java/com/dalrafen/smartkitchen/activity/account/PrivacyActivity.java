/*
 * Shows a switch for whether others may edit, loads its current state from the server, and sends
 * the new state back when the switch is tapped. initData reads the stored device token and calls
 * loadPermission, which sets the switch from the JSON reply. A click passes the switch state to
 * updatePermission, whose PermissionUpdateCallback posts a toast to the UI thread for success, a
 * nonzero code or a network error. The back image closes the screen.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.github.iielse.switchbutton.SwitchView;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyActivity extends BaseActivity {
    private static final String TAG = "PrivacyActivity";
    /**
     * Read from shared preferences in initData with an empty-string default, then sent with both
     * the load request and the update request; it stays null until initData runs.
     */
    String deviceToken;


    /**
     * Maps the switch state to the request action, true to "allow" and false to "unallow", along
     * with the matching message shown on success. A null argument throws a NullPointerException
     * when it is unboxed; the only caller passes a primitive.
     */
    private void updatePermission(Boolean isOpened) {
        String action = isOpened ? "allow" : "unallow";
        String actionToShow = isOpened ? "允许他人编辑" : "不允许编辑";
        KitchenApi.allowEditAcp(deviceToken, action, new PermissionUpdateCallback(this, actionToShow));
    }


    //设置隐私开关
    @BindView(R.id.privacy_set_switch)
    SwitchView aSwitch_change;

    //控件标题的返回上一页
    @BindView(R.id.privacyset_title_back)
    ImageView backImage;

    /**
     * Asks the server for the current edit permission and mirrors it on the switch: code 0 with
     * permission "allow" opens it, and code 0 with any other permission closes it.
     */
    private void loadPermission() {
        KitchenApi.getAcpEditPermission(deviceToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String jsonStr) {
                try {
                    JSONObject resultJson = new JSONObject(jsonStr);
                    int code = resultJson.getInt("code");
                    // Read before code is checked, so a reply missing this key goes to the catch
                    // branch and shows the failure toast even when code is nonzero.
                    String permission = resultJson.getString("permission");
                    if (code == 0) {
                        if (permission.equals("allow")) {
                            aSwitch_change.setOpened(true);
                        } else {
                            aSwitch_change.setOpened(false);
                        }
                    } else {
                        // The toasts are posted with runOnUiThread so they are shown on the main
                        // thread, whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PrivacyActivity.this, "获取信息失败 请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PrivacyActivity.this, "获取信息失败 请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PrivacyActivity.this, "获取信息失败 请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected View getCustomView() {
        return null;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The listener reads deviceToken at click time, so it sees the value loaded below.
        aSwitch_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpened = aSwitch_change.isOpened();
                updatePermission(isOpened);
            }
        });

        // SpUtils returns an Object, so the cast assumes the stored value is a String; with no
        // stored token the empty default is sent.
        deviceToken = (String) SpUtils.get(this, "device_token", "");
        loadPermission();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds aSwitch_change and backImage after the base onCreate returns; both fields stay
        // null until this line.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.privacyset_title_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Static nested class that holds the activity explicitly, together with the message to show on
     * success. Each outcome is posted to the activity's UI thread as one of the Runnables below.
     */
    private static class PermissionUpdateCallback implements KitchenApi.ResultCallback<String> {
        private final PrivacyActivity activity;
        private final String actionToShow;

        PermissionUpdateCallback(PrivacyActivity activity, String actionToShow) {
            this.activity = activity;
            this.actionToShow = actionToShow;
        }

        @Override
        public void result(String jsonStr) {
            try {
                JSONObject resultJson = new JSONObject(jsonStr);
                int code = resultJson.getInt("code");
                if (code == 0) {
                    activity.runOnUiThread(new AllowEditToastTask(this));
                } else {
                    activity.runOnUiThread(new SetFailedToastTask(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError() {
            // Shows the same fetch-failed message as loadPermission, not the set-failed one, and
            // logs under the outer class's TAG.
            activity.runOnUiThread(new FetchFailedToastTask(this));
            Log.d(TAG, "onError: allowEditAcp");
        }

        private static class SetFailedToastTask implements Runnable {
            private final PermissionUpdateCallback callback;

            SetFailedToastTask(PermissionUpdateCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                Toast.makeText(callback.activity, "设置失败 请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }

        private static class FetchFailedToastTask implements Runnable {
            private final PermissionUpdateCallback callback;

            FetchFailedToastTask(PermissionUpdateCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                Toast.makeText(callback.activity, "获取信息失败 请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }

        private static class AllowEditToastTask implements Runnable {
            private final PermissionUpdateCallback callback;

            AllowEditToastTask(PermissionUpdateCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Passes 0 as the duration to ToastUtil, which shows actionToShow, the text chosen
                // in updatePermission.
                ToastUtil.makeText(callback.activity, callback.actionToShow, 0).show();
            }
        }
    }
}
