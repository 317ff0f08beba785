package com.shuyu.action.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CustomActionWebView (CarGuo, not served by Maven): a WebView whose text-selection
 * menu shows the given actions instead of the system ones. Tapping one asks the page for the
 * selected text through the script that linkJSInterface() puts into the page, and hands the
 * action's title and that text to the listener.
 */
public class CustomActionWebView extends WebView {
    private static final String BRIDGE = "CustomActionWebView";

    private List<String> actions = new ArrayList<>();
    private ActionSelectListener listener;

    @SuppressLint("AddJavascriptInterface")
    public CustomActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), BRIDGE);
    }

    /** The caller's list itself: entries it adds or removes later show in the next menu. */
    public void setActionList(List<String> actions) {
        this.actions = actions;
    }

    public void setActionSelectListener(ActionSelectListener listener) {
        this.listener = listener;
    }

    /** Puts into the current page the function that sends the selected text back. */
    public void linkJSInterface() {
        loadUrl("javascript:function customActionSelected(title) {"
                + BRIDGE + ".callback(title, window.getSelection().toString());} void(0)");
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(wrap(callback), type);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(wrap(callback));
    }

    private ActionMode.Callback wrap(ActionMode.Callback callback) {
        if (actions.isEmpty()) {
            return callback;
        }
        return new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.clear();
                for (int i = 0; i < actions.size(); i++) {
                    menu.add(Menu.NONE, i, i, actions.get(i));
                }
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                String title = item.getTitle().toString().replace("'", "\\'");
                loadUrl("javascript:customActionSelected('" + title + "')");
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                callback.onDestroyActionMode(mode);
            }
        };
    }

    private class Bridge {
        @JavascriptInterface
        public void callback(String title, String selectText) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onClick(title, selectText);
                }
            });
        }
    }
}
