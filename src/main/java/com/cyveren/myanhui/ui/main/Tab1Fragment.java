/*
 * Hosts two feed lists in a swipeable pager with tabs and passes a double-tap refresh on to
 * whichever list is showing.
 */
package com.cyveren.myanhui.ui.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.judd.trump.widget.tablayout.SlidingTabLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.adapter.SimplePagerAdapter;
import com.cyveren.myanhui.ui.base.BaseFragment;
import com.cyveren.myanhui.ui.content.FragmentFeed;

import java.util.ArrayList;

public class Tab1Fragment extends BaseFragment {

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * Order matters: indexes 0 and 1 match the pager positions and the tab titles given to the
     * adapter.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab1;
    }

    private SimplePagerAdapter mSimplePagerAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mFragments.add(FragmentFeed.newInstance("", 1));//推荐
        mFragments.add(FragmentFeed.newInstance("", 2));//关注
        mSimplePagerAdapter = new SimplePagerAdapter(getChildFragmentManager(), mFragments, new String[]{"推荐", "关注"});
        mViewpager.setAdapter(mSimplePagerAdapter);
        mSlidingTabLayout.setViewPager(mViewpager);
        mViewpager.setCurrentItem(0);
    }

    /**
     * Works because every page is a FragmentFeed and list index equals pager position, so the
     * current item chooses which list refreshes.
     */
    public void doubleClickRefresh(){
        int index = mViewpager.getCurrentItem();
        FragmentFeed fragment = (FragmentFeed) mFragments.get(index);
        fragment.doubleClickRefresh();
    }

}
