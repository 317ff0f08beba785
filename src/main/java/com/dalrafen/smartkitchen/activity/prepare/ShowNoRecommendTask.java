/*
 * Runs on the UI thread when the server's body fails to parse: shows a toast, then starts the ACP
 * with the activity's weightDefault and the row's original temperature and time.
 */
package com.dalrafen.smartkitchen.activity.prepare;

import android.widget.Toast;

import com.dalrafen.smartkitchen.utils.ToastUtil;

class ShowNoRecommendTask implements Runnable {
    final ScaleCheckCallback scaleCheck;

    ShowNoRecommendTask(final ScaleCheckCallback scaleCheck) {
        this.scaleCheck = scaleCheck;
    }

    @Override
    public void run() {
        ToastUtil.makeTextWithDuration(scaleCheck.activity, "暂无推荐数据，可用原程序启动", Toast.LENGTH_LONG).show();
        scaleCheck.activity.startAcpCooking(scaleCheck.index, scaleCheck.activity.weightDefault, scaleCheck.temp, scaleCheck.time, scaleCheck.dialog);
    }
}
