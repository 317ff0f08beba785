/*
 * Supplies three pager tabs. The titles come from string resources read through AppConfig when the
 * adapter is built, and each page is the fragment at the same index in the given list.
 */
package com.dalrafen.smartkitchen.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.utils.AppConfig;

import java.util.List;

public class RecipePagerAdapter extends FragmentPagerAdapter {

    private String[] titles = {
            AppConfig.getInstance().getString(R.string.recipe_type),
            AppConfig.getInstance().getString(R.string.recipe_search),
            AppConfig.getInstance().getString(R.string.recipe_collect)
    };
    private List<BaseFragment> fragments;

    public RecipePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the three titles, so the fragment list needs at least three
        // entries.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Answering POSITION_NONE for every page makes the pager treat all current pages as gone on
     * notifyDataSetChanged and fetch them again through getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter.POSITION_NONE
        return -2;
    }
}
