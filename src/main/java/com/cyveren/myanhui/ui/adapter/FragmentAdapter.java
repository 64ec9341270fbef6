/*
 * Feeds a ViewPager from a fragment list fixed at construction, with page count and order taken
 * straight from that list.
 */
package com.cyveren.myanhui.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over a fixed fragment list without titles (the tab indicator supplies them).
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * The list is held, not copied, so changes made to it later show up in the pager.
     */
    private ArrayList<Fragment> mFragments;

    public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position maps one to one onto the list index; out of range throws.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
