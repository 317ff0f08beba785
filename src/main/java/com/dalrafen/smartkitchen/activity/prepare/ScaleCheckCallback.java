/*
 * Handles the server's answer to a weight-based recommendation for quick start. On code 0 it
 * writes the scaled weight and the returned temperature and time into the chosen record, hands the
 * record as JSON to FullWebActivity and finishes the activity. A non-zero code, a body that fails
 * to parse, or a network error instead posts one of three Runnables to the UI thread. Each of them
 * shows a message and starts the ACP with the activity's weightDefault and the row's own
 * temperature and time, which the fields keep.
 */
package com.dalrafen.smartkitchen.activity.prepare;

import android.app.AlertDialog;
import android.util.Log;

import com.dalrafen.smartkitchen.activity.FullWebActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.CookParams;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.CookRecord;
import com.dalrafen.smartkitchen.network.KitchenApi;

import org.json.JSONException;
import org.json.JSONObject;

class ScaleCheckCallback implements KitchenApi.ResultCallback<String> {
    final PrepareActivity activity;
    final int index;
    final String weight;
    final AlertDialog dialog;
    final int temp;
    final int time;

    ScaleCheckCallback(final PrepareActivity activity, final int index, final String weight, final AlertDialog dialog, final int temp, final int time) {
        this.activity = activity;
        this.index = index;
        this.weight = weight;
        this.dialog = dialog;
        this.temp = temp;
        this.time = time;
    }

    @Override
    public void result(String s) {

        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                // These locals shadow the fields, which keep the row's own values for the fallback
                // tasks.
                int time = jsonObject.getInt("time");
                int temp = jsonObject.getInt("temp");
                //服务器返回了相应的推荐数据
                CookRecord currentAcp1 = activity.acpRecipes.get(index);
                // The weight sent to the server, for example "700", becomes the record's weight.
                currentAcp1.setWeight(Double.parseDouble(weight));
                ((CookParams) currentAcp1.getCommands().get(0)).setTemp(temp);
                ((CookParams) currentAcp1.getCommands().get(0)).setTime(time);
                String cooks = activity.gson.toJson(currentAcp1);
                FullWebActivity.sFullWebActivity.startDecice(cooks);
                if (dialog != null) dialog.dismiss();
                activity.finish();
            } else {
                activity.runOnUiThread(new ShowServerMessageTask(this, jsonObject));
            }
        } catch (JSONException e) {
            activity.runOnUiThread(new ShowNoRecommendTask(this));
            Log.d("PrepareActivity", "smartCookCheck: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        activity.runOnUiThread(new ShowNoRecommendErrorTask(this));
        Log.d("PrepareActivity", "smartCookCheck: error");
    }
}
