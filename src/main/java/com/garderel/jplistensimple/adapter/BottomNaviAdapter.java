/*
 * Serves a fixed list of fragments to a pager by position, with one page per element.
 */
package com.garderel.jplistensimple.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The main screen's pages, one per bottom tab, in the order given.
 */
public class BottomNaviAdapter extends FragmentPagerAdapter {
    /**
     * Kept as the caller's list, so getItem's position must stay below its size.
     */
    private final List<Fragment> mFragments;

    public BottomNaviAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
