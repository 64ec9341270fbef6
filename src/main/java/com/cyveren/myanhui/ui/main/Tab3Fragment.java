/*
 * Shows the friends tab: a login prompt for logged-out users, or two pages of FragmentFans lists
 * under a sliding tab strip. onCreateView binds the views through ButterKnife, initView registers
 * with EventBus, and initData sets visibility and builds the pager. bindEvent routes register and
 * login taps to onClick. A profile-update message re-runs switchLogin and reloads both lists, a
 * logout message only re-runs switchLogin, and onDestroyView releases the bindings and the
 * EventBus registration.
 */
package com.cyveren.myanhui.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.judd.trump.widget.commonview.MenuItem;
import com.judd.trump.widget.tablayout.SlidingTabLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.adapter.SimplePagerAdapter;
import com.cyveren.myanhui.entity.MessageEvent;
import com.cyveren.myanhui.ui.base.BaseFragment;
import com.cyveren.myanhui.ui.friends.FragmentFans;
import com.cyveren.myanhui.ui.friends.InviteFriendActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.login.RegistActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友
 */
public class Tab3Fragment extends BaseFragment implements MenuItem.MenuClick {
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.menuInvite)
    MenuItem mMenuInvite;
    /**
     * Kept as fields so the EventBus handler can refresh each list later.
     */
    private FragmentFans followFragment;
    private FragmentFans fansFragment;
    @BindView(R.id.register_tv)
    TextView registerTv;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.unlogin_ll)
    LinearLayout unloginLl;
    @BindView(R.id.friend_ll)
    LinearLayout friendLl;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound fields.
     */
    Unbinder unbinder;

    private SimplePagerAdapter mSimplePagerAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public static Tab3Fragment newInstance() {

        Bundle args = new Bundle();

        Tab3Fragment fragment = new Tab3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        switchLogin();
        mMenuInvite.setMenuClick(this);
        // Both pages are FragmentFans and differ only in the argument. The list order (the
        // instance built with 1 first, then 2) must match the order of the two titles given to the
        // adapter.
        followFragment = FragmentFans.newInstance(1);
        fansFragment = FragmentFans.newInstance(2);
        mFragments.add(followFragment);
        mFragments.add(fansFragment);
        mSimplePagerAdapter = new SimplePagerAdapter(
            getChildFragmentManager(), mFragments,
            new String[] {"我的关注", "我的粉丝"});
        mViewpager.setAdapter(mSimplePagerAdapter);
        mSlidingTabLayout.setViewPager(mViewpager);
    }

    /**
     * Chooses between the prompt and the friend content from hasLogin; after each call exactly one
     * of the two layouts is visible.
     */
    private void switchLogin() {
        if (hasLogin()) {
            unloginLl.setVisibility(View.GONE);
            friendLl.setVisibility(View.VISIBLE);
        } else {
            unloginLl.setVisibility(View.VISIBLE);
            friendLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindEvent() {
        registerTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        // A profile update shows the friend layout again and reloads both lists. Logging out only
        // switches back to the prompt and leaves the lists as they are.
        if ("PersonInfo".equals(event.getMessage())) {
            switchLogin();
            fansFragment.onRefresh();
            followFragment.onRefresh();
        } else if ("outLogin".equals(event.getMessage())) {
            switchLogin();
        }
    }


    @Override
    public void click(MenuItem item) {
        // Only the invite item is handled; any other menu id is ignored.
        switch (item.getId()) {
            case R.id.menuInvite:
                gotoActivity(InviteFriendActivity.class);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_tv:
                gotoActivity(RegistActivity.class);
                break;
            case R.id.login_tv:
                gotoActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view returned by the base class, so it follows super.onCreateView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and the EventBus registration is dropped here as well,
        // so later messages no longer reach switchLogin with cleared fields.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
