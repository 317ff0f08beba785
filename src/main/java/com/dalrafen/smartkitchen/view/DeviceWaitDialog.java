/*
 * Shows a waiting dialog with a message and an optional progress area holding a seconds countdown,
 * and closes it when the countdown ends. Construction inflates the layout and caches its views,
 * and the chainable setters then change text or visibility on the same dialog. startCountdown
 * keeps one timer in countdownTimer and replaces any earlier one, while cancelCountdown stops and
 * clears it.
 */
package com.dalrafen.smartkitchen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.dalrafen.smartkitchen.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class DeviceWaitDialog extends Dialog {

    private TextView waitContentText;
    private ProgressBar progressBar;
    private AutoRelativeLayout progressLayout;
    private TextView waitTimeText;
    /**
     * Null until startCountdown runs, and null again after cancelCountdown.
     */
    private CountDownTimer countdownTimer;

    public DeviceWaitDialog(Context context) {
        this(context, R.style.TransparentDialog);
    }

    public DeviceWaitDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Views are found here, so the setters work right after construction, even before show().
        initView(context);
    }

    public void initView(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_device_waiting, null);
        waitContentText = dialogView.findViewById(R.id.id_tv_wait_content);
        progressBar = dialogView.findViewById(R.id.progressBar2);
        progressLayout = dialogView.findViewById(R.id.layout_progress);
        waitTimeText = (TextView) dialogView.findViewById(R.id.tv_wait_time);
        setContentView(dialogView);
        setCanceledOnTouchOutside(true);

    }

    public DeviceWaitDialog setProgressVisible(boolean isShow) {
        if (progressLayout!=null){
            progressLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow){
                // Clears seconds text left over from an earlier countdown whenever the progress
                // area is shown again.
                waitTimeText.setText("");
            }
        }

        return this;
    }

    public DeviceWaitDialog setMessageResId(int messageResId) {
        if (waitContentText != null) {
            waitContentText.setText(getContext().getResources().getString(messageResId));
        }
        return this;
    }

    public DeviceWaitDialog setMessage(String message) {
        if (waitContentText != null) {
            waitContentText.setText(message);
        }
        return this;
    }

    public DeviceWaitDialog startCountdown(int millis) {
        // Stopping the previous timer first keeps only one ticking, so an old timer cannot
        // overwrite the text or dismiss the dialog early.
        cancelCountdown();
        countdownTimer = new CountDownTimer(millis,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("DeviceWaitDialog", "onTick: "+millisUntilFinished);
                if (progressLayout != null && progressLayout.isShown()){
                    // Integer division truncates, so 4999 ms remaining shows as 4s; isShown also
                    // needs the view attached and visible on screen.
                    waitTimeText.setText(String.format("%ds",millisUntilFinished/1000));
                }

            }

            @Override
            public void onFinish() {
                Log.d("DeviceWaitDialog", "onFinish: ");
                if (progressLayout != null && progressLayout.isShown()){
                    // No tick reports zero before onFinish, so 0s is written here.
                    waitTimeText.setText("0s");
                }
                // Dismisses even when the progress area is hidden.
                dismiss();
            }
        }.start();
        return this;
    }

    public DeviceWaitDialog cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // Clearing the field makes a repeated call do nothing.
            countdownTimer = null;
        }
        return this;
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
