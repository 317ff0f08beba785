/*
 * Base for fragments that inflate the layout named by getLayoutId, bind its views with
 * ButterKnife, register on the default EventBus and then call initView; EventBus unregistration
 * happens in onDestroy. Keyboard, network-check, delayed-post and root-view helpers forward to the
 * host activity when it is a BaseActivity or MainBaseActivity and do nothing otherwise. The
 * fragment holds at most one tip dialog: showLoadingDialog creates it and dismissDialog clears it.
 */
package com.dalrafen.smartkitchen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.FunctionActivity;
import com.dalrafen.smartkitchen.activity.MainBaseActivity;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.simple.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    /**
     * View inflated in onCreateView; getRootView returns the host activity's rootView, not this
     * field.
     */
    protected View rootView;
    /**
     * Set in onAttach by a cast, which throws ClassCastException if the context is not a
     * FragmentActivity.
     */
    protected FragmentActivity activity;
    /**
     * The one tip dialog this fragment tracks; null when none is held.
     */
    private QMUITipDialog dialog;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    protected abstract int getLayoutId();

    /**
     * Runs after view binding and EventBus registration, so subclasses can use bound fields and
     * receive events from here on.
     */
    protected abstract void initView(@Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initView(savedInstanceState);

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onPause() {
        // Hides the keyboard before the fragment pauses.
        closeInputMethod2();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void checkNetwork() {
        if(activity != null){
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).checkNet();
            } else if (activity instanceof MainBaseActivity) {
                ((MainBaseActivity) activity).checkNet();
            }
        }
    }


    /**
     * Starts FunctionActivity with the extras "url" and "flag", using the host activity as the
     * context.
     */
    protected void startFunction(String url, int flag) {
        Intent intent = new Intent(activity, FunctionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        startActivity(intent);
    }

    protected void closeInputMethod2() {
        if(activity != null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).closeInputMethod();
            } else if (activity instanceof MainBaseActivity) {
                ((MainBaseActivity) activity).closeInputMethod();
            }
        }
    }


    /**
     * Only a dialog that is showing gets dismissed and released; one that exists but is not
     * showing stays referenced.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns null when there is no host or the host is neither of the two supported activity
     * types.
     */
    protected View getRootView() {
        if(activity != null) {
            if (activity instanceof BaseActivity) {
                return ((BaseActivity) activity).rootView;
            } else if (activity instanceof MainBaseActivity) {
                return ((MainBaseActivity) activity).rootView;
            }
        }
        return null;
    }

    /**
     * Posts on the host's myHandler; the runnable is dropped if that handler is null or the host
     * type is unsupported.
     */
    protected void postDelayed2(Runnable runnable, long delayTime) {
        if(activity != null) {
            if (activity instanceof BaseActivity) {
                Handler handler = ((BaseActivity) activity).myHandler;
                if (handler != null)
                    handler.postDelayed(runnable, delayTime);
            } else if (activity instanceof MainBaseActivity) {
                Handler handler = ((MainBaseActivity) activity).myHandler;
                if (handler != null)
                    handler.postDelayed(runnable, delayTime);
            }
        }
    }


    /**
     * Pass the same Runnable instance given to postDelayed2, or nothing is removed.
     */
    protected void removeCallbacks(Runnable runnable) {
        if(activity != null) {
            if (activity instanceof BaseActivity) {
                Handler handler = ((BaseActivity) activity).myHandler;
                if (handler != null)
                    handler.removeCallbacks(runnable);
            } else if (activity instanceof MainBaseActivity) {
                Handler handler = ((MainBaseActivity) activity).myHandler;
                if (handler != null)
                    handler.removeCallbacks(runnable);
            }
        }
    }

    protected void showInputMethod2(EditText text) {
        if(activity != null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showInputMethod(text);
            } else if (activity instanceof MainBaseActivity) {
                ((MainBaseActivity) activity).showInputMethod(text);
            }
        }
    }



    /**
     * 加载进度
     */
    public void showLoadingDialog(int resId) {
        // Dismissing first keeps a single dialog referenced when this is called repeatedly.
        dismissDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(1);
        // The tip text is resolved from the string resource id through AppConfig.
        builder.setTipWord(AppConfig.getInstance().getString(resId));
        dialog = builder.create();
        // A tap outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
