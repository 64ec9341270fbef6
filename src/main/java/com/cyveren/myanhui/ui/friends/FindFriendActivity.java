/*
 * Shows the user's followed accounts and fans as two tabs and opens a friend search over both
 * lists. initView builds the two fragments and the pager. The search button sends their merged,
 * de-duplicated list to FriendSearchActivity, and a successful result from there is handed back to
 * this screen's caller.
 */
package com.cyveren.myanhui.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.judd.trump.widget.tablayout.SlidingTabLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.adapter.SimplePagerAdapter;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.view.TitleLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的好友（关注与粉丝）
 */
public class FindFriendActivity extends BaseActivity {

    /**
     * The two fragments are kept in fields so that getFriendList can read their current lists when
     * search is pressed.
     */
    private SimplePagerAdapter mSimplePagerAdapter;
    private ArrayList<Fragment> mFragments;
    private MyFollowFragment followFragment;
    private MyFansFragment fansFragment;
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.btn_search)
    RelativeLayout btnSearch;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of FriendSearchActivity, opened in onClick, is passed back to this
        // activity's caller and the screen closes.
        if (resultCode == RESULT_OK && requestCode == Config.REQUEST_SEARCH_RESULT && data != null) {
            setResult(RESULT_OK,data);
            finish();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_find_friend);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        titleLayout.getTitleTv().setText("我的好友");
        mFragments = new ArrayList<>();
        followFragment = new MyFollowFragment();
        fansFragment = new MyFansFragment();
        mFragments.add(followFragment);
        mFragments.add(fansFragment);
        // Tab titles line up with mFragments by index: follow first, fans second.
        mSimplePagerAdapter = new SimplePagerAdapter(getSupportFragmentManager(), mFragments, new String[]{"我的关注", "我的粉丝"});
        viewpager.setAdapter(mSimplePagerAdapter);
        slidingTabLayout.setViewPager(viewpager);
    }

    @Override
    protected void bindEvent() {
        // Both listeners are this activity, so onClick below tells them apart by view id.
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout_btn:
                finish();
                break;
            case R.id.btn_search:
                Bundle bundle = new Bundle();
                // getFriendList returns an ArrayList, which is what the Serializable cast relies
                // on.
                bundle.putSerializable("friendList", (Serializable) getFriendList());
                gotoActivityForResult(FriendSearchActivity.class,Config.REQUEST_SEARCH_RESULT,bundle);
                break;
        }
    }

    /**
     * 获取好友列表
     */
    private List<UserInfo> getFriendList() {
        // The merged list takes the follows first and then the fans.
        List<UserInfo> userInfoList = new ArrayList<>();
        if (followFragment != null){
            userInfoList.addAll(followFragment.getFollowList());
        }
        if (fansFragment != null){
            userInfoList.addAll(fansFragment.getFanList());
        }
        //去重
        Set<UserInfo> set = new HashSet<UserInfo>();
        set.addAll(userInfoList);
        userInfoList.clear();
        userInfoList.addAll(set);
        return userInfoList;
    }
}
