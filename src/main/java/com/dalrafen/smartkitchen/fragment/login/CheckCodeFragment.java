/*
 * Second step of the verify-code login inside WXEntryActivity. newInstance packs the account, mode
 * and optional password into the arguments. initView wires the code box to the host's checkCode
 * and the resend link to its sendCode. The resend link starts disabled behind a 60-second
 * countdown shown each second, re-enables when it ends, and each resend restarts it. clearInput
 * lets the host empty the box, and the timer is cancelled with the view.
 */
package com.dalrafen.smartkitchen.fragment.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.view.VerificationCodeInput;
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity;

/**
 * The code form of the verify-code login: a full code is checked at once; a new code can be asked
 * for once a minute.
 */
public class CheckCodeFragment extends BaseFragment {
    /**
     * 60 seconds of waiting, ticked every 1000 ms by the timer in startResendWait.
     */
    private static final long RESEND_WAIT_MILLIS = 60000;

    @BindView(R.id.et_input_code)
    VerificationCodeInput etInputCode;
    @BindView(R.id.tv_resend_code)
    TextView tvResendCode;

    private CountDownTimer resendTimer;

    /** password: the register form's new password, or null. */
    public static CheckCodeFragment newInstance(String account, int mode, String password) {
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putInt("mode", mode);
        args.putString("password", password);
        CheckCodeFragment fragment = new CheckCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_code;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // getArguments() is read without a null check, so the fragment must be made through
        // newInstance.
        final String account = getArguments().getString("account");
        final int mode = getArguments().getInt("mode");
        final String password = getArguments().getString("password");
        // Fires when the code box is full, handing the account, code, mode, password and this
        // fragment to the host.
        etInputCode.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                ((WXEntryActivity) activity).checkCode(account, content, mode, password, CheckCodeFragment.this);
            }
        });
        tvResendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WXEntryActivity) activity).sendCode(account, mode, password, false);
                // The link is disabled while a timer runs, so by the time it can be tapped the
                // previous timer has finished and a new one replaces it.
                startResendWait();
            }
        });
        // The wait starts as the form opens, so the link stays disabled for the first minute.
        startResendWait();
    }

    private void startResendWait() {
        // Disabled before the timer starts, so no second tap can start another wait.
        tvResendCode.setEnabled(false);
        // Stored so onDestroyView can cancel whichever timer is current.
        resendTimer = new CountDownTimer(RESEND_WAIT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 42500 ms shows 42.
                tvResendCode.setText(getString(R.string.login_resend_after, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // The only place the link is enabled again.
                tvResendCode.setText(R.string.login_resend);
                tvResendCode.setEnabled(true);
            }
        }.start();
    }

    public void clearInput() {
        etInputCode.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks from setting text on views that are gone; resendTimer is always set here, as
        // initView starts one.
        resendTimer.cancel();
    }
}
