/*
 * Shows one web page from the url argument, with a progress bar over it. initView reads the
 * argument and then starts the load. The progress listener moves the bar; at 100 it hides the bar
 * and marks the view shown, and any lower value shows the bar again. The cookBookCreated event
 * reloads the page with the view's progress bar mode turned off, and the web view is destroyed
 * together with the fragment's view.
 */
package com.dalrafen.smartkitchen.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.view.CommunityWebView;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PolicyFragment extends BaseFragment {

    private String url;
    @BindView(R.id.id_cw_recipe_web)
    CommunityWebView idCwRecipeWeb;
    @BindView(R.id.id_pb_recipe_progress)
    ProgressBar idPbRecipeProgress;

    private void readArguments() {
        // Requires arguments to have been set, as newInstance does; without them getArguments
        // returns null and this line throws.
        url = getArguments().getString("url");
    }

    private void setupWebView() {
        idCwRecipeWeb.setBackgroundColor(Color.WHITE);
        idCwRecipeWeb.setOnProgressChanged(new CommunityWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(CommunityWebView webView, int progress) {
                // Skips updates once the bar field has been cleared by unbind.
                if (idPbRecipeProgress != null) {
                    idPbRecipeProgress.setProgress(progress);
                    if (progress == 100) {
                        idPbRecipeProgress.setVisibility(View.GONE);
                        idCwRecipeWeb.setIsShow(true);
                    } else {
                        // Shows the bar again when a new load starts after an earlier one reached
                        // 100.
                        if (idPbRecipeProgress.getVisibility() != View.VISIBLE) {
                            idPbRecipeProgress.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        idCwRecipeWeb.loadUrl(url);
    }

    public static Fragment newInstance(String url) {
        Fragment recipeFragment = new PolicyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        recipeFragment.setArguments(bundle);
        return  recipeFragment;
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "cookBookCreated")
    public void cookBookCreated(String s) {
        idCwRecipeWeb.setIsShowProgressBar(false);
        idCwRecipeWeb.reload();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        readArguments();
        setupWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_policy;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is destroyed but the field is not cleared here.
        if (idCwRecipeWeb != null) {
            idCwRecipeWeb.destroy();
        }
    }
}
