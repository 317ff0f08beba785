/*
 * Shows one of several screens full-screen, picking the fragment and title from the integer "type"
 * extra on the launching Intent. The static openActivity helpers build that Intent with "type"
 * and, where needed, a "url" extra. initData then calls showFragmentByType, which reads the
 * extras, sets the title text and swaps the chosen fragment into the container. The back arrow
 * returns RESULT_OK and closes the screen, and onPause hides the soft keyboard so it does not stay
 * open over the next screen.
 */
package com.dalrafen.smartkitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.fragment.InputbarcodeFragment;
import com.dalrafen.smartkitchen.fragment.PolicyFragment;
import com.dalrafen.smartkitchen.fragment.SearchFragment;
import com.dalrafen.smartkitchen.fragment.SearchRecipeFragment;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.zhy.autolayout.AutoLinearLayout;

public class FullActivity extends BaseActivity {

    /**
     * Codes for the "type" extra that showFragmentByType switches on. TYPE_ACP_SHARE has no case
     * there, so that code leaves the container empty and the title unchanged, as does the default
     * 0 when the extra is absent.
     */
    public static final int TYPE_ACP_SEARCH = 108;
    public static final int TYPE_BIND_COOK = 113;
    public static final int TYPE_ACP_LINK = 114;
    public static final int TYPE_ACP_SHARE = 178;
    public static final int TYPE_INPUT_BARCODE = 131;
    public static final int TYPE_SEARCHE_RECIPE = 814;
    public static final int TYPE_LOGIN_POLICY = 132;

    @BindView(R.id.id_img_title_back)
    ImageView idImgTitleBack;
    @BindView(R.id.tv_full_title)
    TextView tvFullTitle;
    @BindView(R.id.layout_top)
    AutoLinearLayout layoutTop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full;
    }

    @Override
    protected View getCustomTitleView() {
        return null;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        showFragmentByType();
    }

    /**
     * Only the title-bar back arrow is handled here. Setting RESULT_OK before finish lets a caller
     * that used startActivityForResult see OK when the user leaves through this arrow.
     */
    @OnClick({R.id.id_img_title_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_img_title_back:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler through FullActivity_ViewBinding,
        // after the base class has done its own setup.
        ButterKnife.bind(this);
    }

    private void showFragmentByType() {
        // A missing "type" extra yields 0, which matches no case below.
        int type_full = getIntent().getIntExtra("type", 0);

        switch (type_full) {
            // Each case sets the title first and then replaces whatever is in
            // layout_full_container, so a second call swaps the fragment instead of stacking
            // another one.
            case TYPE_BIND_COOK:
                // Null when the activity was opened with the two-argument openActivity; that null
                // is passed straight to PolicyFragment.newInstance.
                String url = getIntent().getStringExtra("url");
                setFullTitle("绑定智能菜谱");

                Log.d("FullActivity", "initViews: "+ AppConfig.getInstance().getString(R.string.app_name));
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_full_container, PolicyFragment.newInstance(url)).commit();
                break;
            case TYPE_ACP_LINK:
                String url2 = getIntent().getStringExtra("url");
                setFullTitle("确认菜谱");
                Log.d("FullActivity", "initViews: "+ AppConfig.getInstance().getString(R.string.app_name));
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_full_container, PolicyFragment.newInstance(url2)).commit();
                break;

            case TYPE_ACP_SEARCH:
                setFullTitle(AppConfig.getInstance().getString(R.string.app_name));
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_full_container, new SearchFragment()).commit();
                break;

            case TYPE_INPUT_BARCODE:
                setFullTitle(AppConfig.getInstance().getString(R.string.scan_input_title));
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_full_container, new InputbarcodeFragment()).commit();
                break;
            // Example: openActivity(ctx, TYPE_LOGIN_POLICY, u) reaches this case, shows the app
            // name as the title and loads u in a PolicyFragment.
            case TYPE_LOGIN_POLICY:
                String url3 = getIntent().getStringExtra("url");
                setFullTitle(AppConfig.getInstance().getString(R.string.app_name));
                Log.d("FullActivity", "initViews: "+ AppConfig.getInstance().getString(R.string.app_name));
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_full_container, PolicyFragment.newInstance(url3)).commit();
                break;
            case TYPE_SEARCHE_RECIPE:
                setFullTitle(AppConfig.getInstance().getString(R.string.bind_recipe));
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_full_container, new SearchRecipeFragment()).commit();
                break;

        }
    }

    private void setTopBarVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden bar also gives up its space in the layout.
        layoutTop.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity; Android
     * refuses startActivity from other contexts without that flag.
     */
    public static void openActivity(Context context, int type) {
        Intent intent = new Intent(context, FullActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void openActivity(Context context, int type, String url) {
        Intent intent = new Intent(context, FullActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED. The null check
        // covers getSystemService returning no manager.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setFullTitle(String title) {
        Log.d("FullActivity", "setFullTitle: "+title);
        // tvFullTitle is only set after ButterKnife.bind, so this must not run before onCreate has
        // bound the views.
        tvFullTitle.setText(title);
    }
}
