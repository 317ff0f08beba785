/*
 * Runs on the UI thread when the server answers with a non-zero code: shows the server's
 * "message", then starts the ACP unscaled, with the activity's weightDefault and the row's
 * original temperature and time.
 */
package com.dalrafen.smartkitchen.activity.prepare;

import android.widget.Toast;

import com.dalrafen.smartkitchen.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShowServerMessageTask implements Runnable {
    final ScaleCheckCallback scaleCheck;
    final JSONObject data;

    ShowServerMessageTask(final ScaleCheckCallback scaleCheck, final JSONObject data) {
        this.scaleCheck = scaleCheck;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            ToastUtil.makeTextWithDuration(scaleCheck.activity, data.getString("message"), Toast.LENGTH_LONG).show();
            scaleCheck.activity.startAcpCooking(scaleCheck.index, scaleCheck.activity.weightDefault, scaleCheck.temp, scaleCheck.time, scaleCheck.dialog);
        } catch (JSONException e) {
            // Without a "message" string the default text is shown instead, and the ACP still
            // starts with the same unscaled values.
            ToastUtil.makeTextWithDuration(scaleCheck.activity, "暂无推荐数据，可用原程序启动", Toast.LENGTH_LONG).show();
            scaleCheck.activity.startAcpCooking(scaleCheck.index, scaleCheck.activity.weightDefault, scaleCheck.temp, scaleCheck.time, scaleCheck.dialog);
            e.printStackTrace();
        }
    }
}
