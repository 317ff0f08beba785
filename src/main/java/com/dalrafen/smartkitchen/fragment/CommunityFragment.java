/*
 * Shows one of three web-content child fragments in a shared container, picked by a radio group.
 * initView resolves the open id first, since every page URL embeds it, then finds or adds the
 * children, and only then attaches the listener and applies the checked button, which hides all
 * but one child. Tab changes, selectTab and refresh all go through onCheckedChanged, which maps a
 * button id to a key in fragments for switchTab.
 */
package com.dalrafen.smartkitchen.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.UserSession;
import com.dalrafen.smartkitchen.utils.AppConfig;

import com.umeng.analytics.MobclickAgent;

public class CommunityFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.id_rb_main)
    RadioButton idRbMain;
    @BindView(R.id.id_rb_find)
    RadioButton idRbFind;
    @BindView(R.id.id_rb_core)
    RadioButton idRbCore;
    @BindView(R.id.id_rg_find_tab)
    RadioGroup idRgFindTab;
    @BindView(R.id.id_community_container)
    FrameLayout idCommunityContainer;
    /**
     * Keys 0, 1 and 2 hold the main, core and related children; switchTab treats the keys as tab
     * positions, so its loop needs them to run from 0 without gaps.
     */
    private SparseArray<WxContentFragment> fragments;

    private WxContentFragment mainFragment;
    private WxContentFragment coreFragment;
    private WxContentFragment relatedFragment;

    /**
     * Hides every child whose key differs from index and shows the matching one, all in one
     * transaction; e.g. index 1 hides keys 0 and 2 and shows the core child, while an index
     * outside 0 to 2 hides all three.
     */
    private void switchTab(int index) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (fragment != null) {
                if (i != index) {
                    fragmentTransaction.hide(fragment);
                } else {
                    fragmentTransaction.show(fragment);
                }
            }
        }
        fragmentTransaction.commit();
    }

    private void initFragments() {
        fragments = new SparseArray<>();
        // A child already registered under its tag is reused, so the isAdded checks below skip it
        // and it keeps its earlier arguments instead of being added twice.
        mainFragment = findOrCreate("main");
        coreFragment = findOrCreate("core");
        relatedFragment = findOrCreate("related");
        fragments.put(0, mainFragment);
        fragments.put(1, coreFragment);
        fragments.put(2, relatedFragment);

        // One transaction adds every child not yet attached, each with a tab index and a page URL
        // built from openId and the configured language.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (!relatedFragment.isAdded()) {//相关
            Bundle bundle = new Bundle();
            bundle.putInt("index", 2);
            bundle.putString("page_url", String.format("https://wechat.vendor.example/tmp/kitchen/food/square?code=123&types=related&openid=%s&app=android&lang=%s"
                    , openId, AppConfig.getInstance().getLanguage()));
            relatedFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.id_community_container,
                    relatedFragment, "related");
        }
        if (!mainFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            bundle.putString("page_url", String
                    .format("https://wechat.vendor.example/tmp/static/html/newIndex/newIndex.html?code=123&openid=%s&app=android&lang=%s",
                            openId, AppConfig.getInstance().getLanguage()));
            mainFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.id_community_container, mainFragment, "main");
        }
        if (!coreFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 2);
            bundle.putString("page_url", String.format("https://wechat.vendor.example/tmp/static/html/newIndex/foodsquare.html?code=123&openid=%s&app=android&lang=%s", openId, AppConfig.getInstance().getLanguage()));
            coreFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.id_community_container, coreFragment, "core");
        }
        fragmentTransaction.commit();
    }

    private WxContentFragment findOrCreate(String tag) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        return fragment instanceof WxContentFragment ? (WxContentFragment) fragment : new WxContentFragment();
    }

    private String openId;

    /**
     * Prefers the open_id argument and falls back to the session's public open id when that is
     * empty; without any arguments openId stays null.
     */
    private void initOpenId() {
        if (getArguments() != null) {
            openId = getArguments().getString("open_id");
            if (TextUtils.isEmpty(openId)){
                openId = UserSession.getPublicOpenId(activity);
            }
        }
    }

    private void initListener() {
        idRgFindTab.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initOpenId();
        initFragments();
        initListener();
        // Applies the button checked in the layout, since the listener only fires on later
        // changes; if none is checked the id is -1, no case matches and all three children stay
        // visible.
        onCheckedChanged(idRgFindTab, idRgFindTab.getCheckedRadioButtonId());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commnunity;
    }


    public void selectTab(int index) {
        // Clicking the radio button checks it, which reaches onCheckedChanged; an index with no
        // child gives a null view and a NullPointerException.
        idRgFindTab.getChildAt(index).performClick();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The find button shows key 1, the core child, and the core button shows key 2, the
        // related child.
        switch (checkedId) {
            case R.id.id_rb_core:
                switchTab(2);
                break;
            case R.id.id_rb_find:
                switchTab(1);
                break;
            case R.id.id_rb_main:
                switchTab(0);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Community");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Community");
    }

    public void refresh() {
        int currentTab = idRgFindTab.getCheckedRadioButtonId();
        // Moving off the main or core tab checks the find button, whose change runs switchTab(1)
        // and shows the core child; that child then reloads its current URL if it is attached.
        if (currentTab == R.id.id_rb_main || currentTab == R.id.id_rb_core) {
            idRbFind.setChecked(true);
        }
        if (coreFragment != null && coreFragment.isAdded()) {
            coreFragment.loadCurrentUrl();
        }
    }


}
