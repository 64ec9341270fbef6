/*
 * Shows one user's profile page: a header with counts, follow and chat buttons, two feed tabs, and
 * a menu item that blocks or unblocks the user. initData reads the "uid" and "username" extras and
 * calls getUserInfo. On success it fills the header, replaces targetUid with the server's id,
 * rebuilds both FragmentFeed tabs and refreshes the menu. On failure it swaps the content for the
 * empty-user layout. The follow, list, chat and block actions all use targetUid. The follow
 * button's text and the menu item's title also serve as state: their click handlers pick the
 * request by reading the current label.
 */
package com.cyveren.myanhui.ui.mine.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.judd.trump.widget.tablayout.SlidingTabLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.adapter.SimplePagerAdapter;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.im.IMUtil;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.content.FragmentFeed;
import com.cyveren.myanhui.ui.content.SearchActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;

import java.util.ArrayList;

public class HomePageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.headPic)
    ImageView mHeadPic;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.sign)
    TextView mSign;
    @BindView(R.id.follow)
    TextView mFollow;
    @BindView(R.id.chat)
    TextView mChat;
    @BindView(R.id.followNum)
    TextView mFollowNum;
    @BindView(R.id.fansNum)
    TextView mFansNum;
    @BindView(R.id.iconV)
    ImageView mIconV;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.none_user)
    LinearLayout noneUser;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.clLayout)
    CoordinatorLayout clLayout;

    /**
     * Starts as the "uid" extra, which may be null, and is replaced by the id returned from
     * getUserInfo. A null or empty value, or one equal to getUid(), is treated as the viewer's own
     * profile.
     */
    private String targetUid;
    private ArrayList<Fragment> mFragments;
    private SimplePagerAdapter mSimplePagerAdapter;
    /**
     * Set from is_screening == 1 on each profile fetch and flipped by the block and unblock
     * requests. onPrepareOptionsMenu reads it to choose the menu title.
     */
    private boolean isSheild;
    /**
     * Sent only as the second argument of getUserInfo. startActivity never sets this extra, so it
     * is null on that path.
     */
    private String username;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home_page1);
    }

    @Override
    protected void initView() {
        // Starts in the found state. getUserInfo's onFailure is the only place that flips these
        // three views the other way.
        clLayout.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
        noneUser.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The icons and both toolbar listeners are set only when the support action bar exists.
        // Toolbar menu taps go to this activity's onMenuItemClick.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_new);
            toolbar.setOverflowIcon(getResources().getDrawable(R.mipmap.icon_person_more));
            toolbar.setOnMenuItemClickListener(this);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        setToolbarFade();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            targetUid = intent.getStringExtra("uid");
            username = intent.getStringExtra("username");
            getUserInfo();
        }
    }

    public void getUserInfo() {
        // The lookup sends both the uid and the username, so a profile can be opened with either
        // one.
        ApiClient.getApi().getUserInfo(targetUid,username).enqueue(new MyCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo entity, String message) {

                // From here on, every action uses the server's id rather than the extra. That is
                // also what the own-profile checks below compare against.
                targetUid = entity.getId();
                ImageLoader.loadUrlRound(mHeadPic, entity.getHead_pic());
                mIconV.setVisibility(entity.getType() == 2 ? View.VISIBLE : View.GONE);
                mName.setText(entity.getUsername());
                title.setText(entity.getUsername());
                mSign.setText(entity.getAutograph());
                // The counts are shown only as fetched. Following or unfollowing here does not
                // change them until the next fetch.
                mFollowNum.setText("关注 " + entity.getAttention_users());
                mFansNum.setText("粉丝 " + entity.getFans());
                mFollow.setText(entity.getIs_attention() == 1 ? "取消关注" : "关注TA");
                isSheild = entity.getIs_screening() == 1;
                // This rebuilds the options menu, so onCreateOptionsMenu and onPrepareOptionsMenu
                // run again with the final targetUid and isSheild.
                invalidateOptionsMenu();
                // Each successful fetch, including one from onRefresh, builds new fragments and a
                // new adapter instead of updating the old ones.
                mFragments = new ArrayList<>();
                FragmentFeed themeFeed;
                FragmentFeed collectFeed;
                // On your own profile (no id, or the logged-in id) the bottom bar is hidden and
                // both feeds get an empty uid.
                if (TextUtils.isEmpty(targetUid) || targetUid.equals(getUid())) {
                    llBottom.setVisibility(View.GONE);
                    themeFeed = FragmentFeed.newInstance("", FragmentFeed.TAG_THEME);
                    collectFeed = FragmentFeed.newInstance("", FragmentFeed.TAG_COLLECT);
                } else {
                    themeFeed = FragmentFeed.newInstance(targetUid, FragmentFeed.TAG_THEME);
                    collectFeed = FragmentFeed.newInstance(targetUid, FragmentFeed.TAG_COLLECT);
                }
                mFragments.add(themeFeed);
                mFragments.add(collectFeed);
                // Tab titles pair with mFragments by index: the theme feed is first and the
                // collect feed second.
                mSimplePagerAdapter = new SimplePagerAdapter(getSupportFragmentManager(), mFragments, new String[]{"TA的主题", "TA的收藏"});
                viewpager.setAdapter(mSimplePagerAdapter);
                viewpager.setCurrentItem(0);
                slidingTabLayout.setViewPager(viewpager);

            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code,msg);
                // A failed lookup hides the whole profile and the bottom bar and shows only the
                // empty-user view.
                noneUser.setVisibility(View.VISIBLE);
                clLayout.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.followNum, R.id.fansNum, R.id.chat, R.id.follow})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.followNum:
                // bundle is declared inside this case but is in scope for the whole switch, which
                // is why the fansNum case can assign it without declaring it.
                Bundle bundle = new Bundle();
                bundle.putString("uid",targetUid);
                // These extras are the ones FansListActivity.initData reads. Without pageType it
                // stops with a toast.
                bundle.putInt("pageType",FansListActivity.PAGE_FOLLOW);
                gotoActivity(FansListActivity.class,bundle);
                break;
            case R.id.fansNum:
                bundle = new Bundle();
                bundle.putString("uid",targetUid);
                bundle.putInt("pageType",FansListActivity.PAGE_FANS);
                gotoActivity(FansListActivity.class,bundle);
                break;
            case R.id.chat:
                // Chat and follow need a logged-in user. Otherwise the login screen opens and
                // nothing else happens.
                if(!hasLogin()){
                    gotoActivity(LoginActivity.class);
                    return;
                }
                // The chat title is whatever name the header currently shows, trimmed. Before the
                // profile loads, that is the layout's text.
                IMUtil.startPrivateChat(mContext,targetUid,mName.getText().toString().trim());
                break;
            case R.id.follow:
                if(!hasLogin()){
                    gotoActivity(LoginActivity.class);
                    return;
                }
                // The request is chosen by the button's current label. doFollow and doUnFollow
                // swap the label only on success. A label matching neither string does nothing.
                if ("取消关注".equals(mFollow.getText().toString())) {
                    doUnFollow();
                } else if ("关注TA".equals(mFollow.getText().toString())) {
                    doFollow();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.person_center_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.text);
        // The single "text" item is forced into the overflow and starts titled as block.
        menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        menuItem.setTitle("屏蔽用户");
        // Before getUserInfo returns, targetUid may still be null, which hides the item. The
        // invalidateOptionsMenu call on success rebuilds the menu with the server's id.
        if (TextUtils.isEmpty(targetUid) || targetUid.equals(getUid())) {
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title is adjusted only on another user's profile; on the viewer's own profile the
        // item is hidden anyway.
        if (!TextUtils.isEmpty(targetUid) && !targetUid.equals(getUid())) {
            MenuItem menuItem = menu.findItem(R.id.text);
            menuItem.setTitle(isSheild ? "取消屏蔽" : "屏蔽用户");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_item1:
                gotoActivity(SearchActivity.class);
                break;
            case R.id.text:
                // The current title decides the request. Each success flips isSheild and
                // invalidates the menu, so after blocking, the title becomes unblock, and after
                // unblocking it turns back. The toast shows the server's message.
                if (item.getTitle().toString().equals("取消屏蔽")) {
                    ApiClient.getApi().cancelSheildPeople(targetUid).enqueue(new MyCallback<Empty>() {
                        @Override
                        public void onSuccess(Empty entity, String message) {
                            isSheild = false;
                            showToast(message);
                            invalidateOptionsMenu();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            showRequestError(code,msg);
                        }
                    });
                } else {
                    ApiClient.getApi().sheildPeople(targetUid).enqueue(new MyCallback<Empty>() {
                        @Override
                        public void onSuccess(Empty entity, String message) {
                            isSheild = true;
                            showToast(message);
                            invalidateOptionsMenu();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            showRequestError(code,msg);
                        }
                    });
                }
                break;
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    /**
     * Puts only the "uid" extra, so initData reads a null username on this path.
     */
    public static void startActivity(Context context, String uid) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole profile, which also rebuilds both tabs.
        getUserInfo();
    }

    /**
     * On success only the button label changes. The fan count stays as fetched until the profile
     * is loaded again.
     */
    public void doFollow() {
        showLoadingDialog();
        ApiClient.getApi().followSomeOne(targetUid).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty entity, String message) {
                dismissLoadingDialog();
                mFollow.setText("取消关注");
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code,msg);
            }
        });
    }

    public void doUnFollow() {
        showLoadingDialog();
        // Unfollows targetUid and, on success, restores the follow label. A failure leaves the
        // label as it was.
        ApiClient.getApi().unFollowSomeOne(targetUid).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty entity, String message) {
                dismissLoadingDialog();
                mFollow.setText("关注TA");
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code,msg);
            }
        });
    }

    private void setToolbarFade() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // scale runs from 0 when the app bar is fully expanded to 1 when fully collapsed.
                // For example, verticalOffset -150 with a total scroll range of 300 gives 0.5.
                float scale = Math.abs(verticalOffset*1.0f)/appBarLayout.getTotalScrollRange();
                // At scale 0.5 the toolbar becomes white at alpha 127 and the title black at alpha
                // 127, so both fade in together as the header collapses.
                toolbar.setBackgroundColor(changeAlpha(Color.WHITE,scale));
                title.setTextColor(changeAlpha(Color.BLACK,scale));
            }
        });
    }

    /**
     * Keeps the colour's RGB and multiplies its existing alpha by fraction, truncating toward
     * zero. For example, opaque white (alpha 255) with fraction 0.5 gives alpha 127.
     */
    public int changeAlpha(int color,float fraction){
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int newAlpha = (int)(Color.alpha(color)*fraction);
        return Color.argb(newAlpha,red,green,blue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before any code touches the @BindView fields or expects the bindClick
        // handlers to be attached.
        ButterKnife.bind(this);
    }
}
