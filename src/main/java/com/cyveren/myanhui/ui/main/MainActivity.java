/*
 * Hosts four tab pages in a pager, plus a publish menu. clickTab and selectTab keep the visible
 * page and the selected state of the four tab labels in step, and a second tap on Home within 500
 * ms asks Tab1Fragment to refresh. A push intent, whether at launch or through onNewIntent,
 * switches to the Messages tab and posts a pushMessage event. On start, a logged-in user with no
 * cached video upload token gets one fetched into prefs. Tab2Fragment reports unread counts, which
 * are summed into the badge.
 */
package com.cyveren.myanhui.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.adapter.SimplePagerAdapter;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.entity.MessageEvent;
import com.cyveren.myanhui.entity.VideoToken;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.im.IMUtil;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.view.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页：首页、消息、好友、我的四个Tab，以及发布入口
 */
public class MainActivity extends BaseActivity implements Tab2Fragment.UnReadNumChangeListener {
    /**
     * Index of the Messages page, both in the pager and in mTabs.
     */
    private static final int TAB_MESSAGE = 1;
    /**
     * Longest gap between two Home taps that still counts as a double tap.
     */
    private static final long DOUBLE_TAP_MS = 500;
    private NoScrollViewPager mViewPager;
    private TextView mMessageNum;
    /**
     * Uses the same indices as the pager pages: 0 home, 1 messages, 2 friends, 3 mine, following
     * the ids array below.
     */
    private final TextView[] mTabs = new TextView[4];
    private Tab1Fragment tab1;
    /**
     * uptimeMillis of the last Home tap made while Home was already showing. It stays 0 until the
     * first such tap.
     */
    private long lastHomeClick;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.viewpager);
        mMessageNum = findViewById(R.id.message_num);
        tab1 = new Tab1Fragment();
        Tab2Fragment tab2 = Tab2Fragment.newInstance();
        // Tab2 reports its unread counts back through setNumCommentAndPrise.
        tab2.setListener(this);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(tab1);
        fragments.add(tab2);
        fragments.add(Tab3Fragment.newInstance());
        fragments.add(Tab4Fragment.newInstance());
        String[] titles = {"首页", "消息", "好友", "我的"};
        mViewPager.setAdapter(new SimplePagerAdapter(getSupportFragmentManager(), fragments, titles));
        // 四个页面都保留，视图不会重建
        mViewPager.setOffscreenPageLimit(fragments.size());
        int[] ids = {R.id.tab_home, R.id.tab_message, R.id.tab_friends, R.id.tab_mine};
        for (int i = 0; i < ids.length; i++) {
            mTabs[i] = findViewById(ids[i]);
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickTab(index);
                }
            });
        }
        // The publish button uses this activity's onClick.
        findViewById(R.id.publish).setOnClickListener(this);
        selectTab(0);
        // IM connects here only for a session that already exists. A fresh login connects through
        // LoginActivity.saveLogin.
        if (hasLogin()) {
            IMUtil.connect(mContext);
        }
        // Handles a push flag on the launch intent; any later one arrives through onNewIntent.
        onPushIntent(getIntent());
    }

    private void clickTab(int index) {
        // 首页Tab双击刷新
        if (index == 0 && mViewPager.getCurrentItem() == 0) {
            long now = SystemClock.uptimeMillis();
            if (lastHomeClick > 0 && now - lastHomeClick < DOUBLE_TAP_MS) {
                tab1.doubleClickRefresh();
            }
            lastHomeClick = now;
        }
        selectTab(index);
    }

    private void selectTab(int index) {
        // false switches pages without the scroll animation.
        mViewPager.setCurrentItem(index, false);
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.publish) {
            new AlertDialog.Builder(this)
                    .setItems(new String[]{"图文", "文章", "视频"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The menu position picks the screen: 0 picture post, 1 article, 2
                            // video.
                            gotoActivity(which == 0 ? MainHeaderActivity.class
                                    : which == 1 ? MainPostActivity.class : MainVideoActivity.class);
                        }
                    }).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onPushIntent(intent);
    }

    // 推送消息：跳转消息列表并刷新
    private void onPushIntent(Intent intent) {
        if (intent.getBooleanExtra(Config.INTENT_PUSH_MESSAGE, false)) {
            selectTab(TAB_MESSAGE);
            EventBus.getDefault().post(new MessageEvent("pushMessage"));
        }
    }

    // 短视频上传凭证，MainVideoActivity 从 videoToken 读取
    private void getVideoToken() {
        // Failures are ignored. The pref stays empty, so onStart tries again on the next start.
        ApiClient.getApi().getVideoToken().enqueue(new MyCallback<VideoToken>() {
            @Override
            public void onSuccess(VideoToken data, String message) {
                AppContext.getPref().put("videoToken", data.getToken());
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // 登录后（含从登录页返回）取一次
        if (hasLogin() && AppContext.getPref().getString("videoToken", "").isEmpty()) {
            // Once a token is stored it is not fetched again here. An empty value means none was
            // fetched yet or the last fetch failed.
            getVideoToken();
        }
    }

    @Override
    public void setNumCommentAndPrise(int commentNum, int priseNum, int personNum) {
        // Example: 2 comments, 3 likes and 0 new people give 5 and show the badge; a sum of 0
        // hides it.
        int sum = commentNum + priseNum + personNum;
        mMessageNum.setText(String.valueOf(sum));
        mMessageNum.setVisibility(sum > 0 ? View.VISIBLE : View.GONE);
    }
}
