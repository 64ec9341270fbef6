/*
 * Shows the posts of the signed-in user, or of another user given by the "uid" extra, in two
 * swipeable tabs, one for topics and one for comments. Both tabs are FragmentFeed instances for
 * the same uid, held in mFragments and given to a pager whose tabs are drawn by the sliding tab
 * layout. Without a login it opens the login screen first, then builds the tabs after a successful
 * login or closes the screen otherwise.
 */
package com.cyveren.myanhui.ui.mine.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.judd.trump.widget.tablayout.SlidingTabLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.adapter.SimplePagerAdapter;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.content.FragmentFeed;
import com.cyveren.myanhui.ui.login.LoginActivity;

import java.util.ArrayList;

public class MyPostActivity extends BaseActivity {

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    /**
     * Holds the pages in tab order; initData adds to it, so each call appends another two pages.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_post);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_LOGIN is the login screen from initData. Success builds the tabs; anything else
        // closes the screen.
        if (requestCode == Config.REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                initData(null);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (hasLogin()) {
            String uid = getIntent().getStringExtra("uid");
            // An empty uid gives the "my posts" title and any other value gives the "their posts"
            // one; the same uid, empty or not, is passed to both fragments.
            initTitle(TextUtils.isEmpty(uid) ? "我发表的" : "TA的发表");
            mFragments.add(FragmentFeed.newInstance(uid, FragmentFeed.TAG_THEME));
            mFragments.add(FragmentFeed.newInstance(uid, FragmentFeed.TAG_COMMENT));
            // The titles follow the order of mFragments: the TAG_THEME page first, then
            // TAG_COMMENT.
            SimplePagerAdapter adapter = new SimplePagerAdapter(getSupportFragmentManager(), mFragments, new String[]{"主题", "评论"});
            mViewpager.setAdapter(adapter);
            // The tab layout is attached after the pager has its adapter, since it builds its tabs
            // from the pager's pages.
            mSlidingTabLayout.setViewPager(mViewpager);
        } else {
            startActivityForResult(new Intent(mContext, LoginActivity.class), Config.REQUEST_LOGIN);
        }
    }

}
