/*
 * Hosts one FunctionOneFragment and passes it the starter's extras as arguments. It takes over the
 * back key so the fragment decides what back means, and it sends permission results on to the
 * fragment.
 */
package com.dalrafen.smartkitchen.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.fragment.FunctionOneFragment;
import com.dalrafen.smartkitchen.utils.DialogUtils;

/**
 * Shows one web page (FunctionOneFragment). The starter's extras (url, flag, tag) are the page's
 * arguments. Back steps back in the page; a page with unsaved changes first asks whether to keep
 * them.
 */
public class FunctionActivity extends BaseActivity {
    private FunctionOneFragment functionFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        functionFragment = new FunctionOneFragment();
        // getExtras() may be null, and the fragment then gets no arguments. A new fragment
        // replaces the container's contents on every onCreate, including after recreation.
        functionFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_function_container, functionFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; every other key keeps the default behavior.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (functionFragment.isChanged()) {
            DialogUtils.createSaveRecipeDialog(this, new DialogUtils.OnSaveRecipeListener() {
                @Override
                public void onSaveResult(boolean isSave) {
                    // Saving keeps the screen open and leaves the draft to the fragment; declining
                    // closes the screen at once.
                    if (isSave) {
                        functionFragment.saveDraft();
                    } else {
                        finish();
                    }
                }
            });
        } else {
            // With nothing unsaved, back goes to the page's own navigation, which decides whether
            // the screen closes.
            functionFragment.goBack("back");
        }
        // Returning true consumes the back key, so the activity is never closed by the default
        // handling.
        return true;
    }

    /** The page asks for storage itself (to save a picture); the answer goes back to it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on explicitly so the page sees the result even when it asked through the
        // activity.
        functionFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
