/*
 * Shows one post's detail page: an author header, the body as text, a nine-image grid or a muted
 * looping video chosen by the post's thread type, and a pager of repost, comment and like tabs.
 * initData reads the post id from the launching Intent. Unless a feed for that id is still held,
 * it fetches the post with getFeedDetail and hands it to updateUi and bindDetail. Like, follow,
 * collect, comment and delete actions each call the API and, on success, change a local flag and
 * its view; liking, unliking, commenting and deleting also record a result Intent through
 * setPageResult so the calling list can update its row. The comment box takes the place of the
 * bottom action bar through showHideEdit, and currentCommentPosition decides whether a sent
 * comment goes to the post or to CommentFragment as a floor reply. Video playback follows the
 * activity lifecycle whenever videoPath was set.
 */
package com.cyveren.myanhui.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.KeyboardUtil;
import com.judd.trump.util.TimeUtil;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Comment;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.ShareUitl;
import com.cyveren.myanhui.ui.adapter.FragmentAdapter;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.friends.FindFriendActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.main.RelayThemeActivity;
import com.cyveren.myanhui.ui.main.VideoViewActivity;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;
import com.cyveren.myanhui.ui.view.NineImageView;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.mentionView.text.MentionTextView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class PostDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static reference to the live page. It is set in onCreate and cleared in onDestroy only while
     * it still points to the destroyed instance, so destroying an older page does not clear a
     * newer one's reference.
     */
    private static PostDetailActivity instance;

    /**
     * Returns null before any page is created and after the current one is destroyed, so callers
     * must check for null.
     */
    public static PostDetailActivity getInstance() {
        return instance;
    }

    /**
     * Only RESULT_OK returns are handled. A cancelled friend search or repost leaves the page
     * unchanged, and request codes without a case, such as the video player's, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Config.REQUEST_SEARCH_RESULT:
                    if (data != null) {
                        String name = data.getStringExtra("userName");
                        // Appends to whatever is already typed: with the text "nice " and the name
                        // "Ann", the box becomes "nice @Ann ".
                        mCommentContent.setText(mCommentContent.getText() + "@" + name + " ");
                    }
                    break;
                case Config.REQUEST_ZF_THEME://结束当前页
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_post_detail);
    }

    /**
     * Reuses this page when a new Intent arrives. For a different id the held feed is dropped and
     * the detail is fetched again, while for the same id the held feed is redrawn at once.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A feed held for another post is dropped, so the new post's detail is fetched.
        if (!TextUtils.equals(id, intent.getStringExtra("id"))) feed = null;
        // The pager finds its pages by tag, so the old pages are removed for the new ones to
        // be added.
        viewpager.setAdapter(null);
        // commitNow removes the old fragments synchronously, so they are gone before initData
        // builds new ones. An ordinary commit would run later, and the adapter, which looks pages
        // up by tag, could still find the old fragments.
        FragmentTransaction pages = getSupportFragmentManager().beginTransaction();
        for (Fragment f : mFragments) pages.remove(f);
        pages.commitNow();
        // setIntent must come before initData, since initData reads the id, did and position from
        // getIntent().
        setIntent(intent);
        initData(null);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.headPic)
    ImageView mHeadPic;
    @BindView(R.id.iconV)
    ImageView mIconV;
    @BindView(R.id.author)
    TextView mAuthor;
    @BindView(R.id.authorTipRight)
    TextView mAuthorTipRight;
    @BindView(R.id.authorTipBottom)
    TextView mAuthorTipBottom;
    @BindView(R.id.detailTitle)
    TextView mTitle;
    @BindView(R.id.content)
    MentionTextView mContent;
    @BindView(R.id.numPrise)
    TextView mNumPrise;

    @BindView(R.id.bottom_action)
    View mLayoutBottomAction;
    @BindView(R.id.comment_cell)
    View mLayoutCommentEdit;
    @BindView(R.id.comment_content)
    MentionEditText mCommentContent;

    private String uid;//发帖人uid
    /**
     * Read from the intent; updateReadStatus sends nothing when it is empty or "0".
     */
    private String did;
    private int positionInFeed;
    private String authorId;

    /**
     * Null until the detail loads; onNewIntent keeps it only when the new Intent carries the same
     * id.
     */
    private Feed feed;
    /**
     * Thread type echoed to the caller in every page result.
     */
    private int currentThread;
    /**
     * Post id from the launching Intent; it keys the detail, comment, delete, collect, shield,
     * report and share requests.
     */
    private String id;

    private boolean isCollect; //收藏标记
    /**
     * Whether the current user follows the author; it picks follow or unfollow and sets the
     * tvCollect label.
     */
    private boolean isAttention;
    /**
     * Author name, compared with getUserName() to show the delete item and passed to
     * HomePageActivity.
     */
    private String username;
    private String imageUrl;

    @BindView(R.id.CoverView)
    ImageView coverView;
    @BindView(R.id.LoadingView)
    LinearLayout loadingView;
    @BindView(R.id.VideoView)
    PLVideoView videoView;
    @BindView(R.id.nine_niv)
    NineImageView nineNiv;
    @BindView(R.id.tvCollect)
    TextView tvCollect;
    /**
     * Stays null unless startVideo ran for a video post.
     */
    private String videoPath;

    @BindView(R.id.tabLayout)
    MagicIndicator tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewpager;

    private ArrayList<Fragment> mFragments;
    private FragmentPagerAdapter mPagerAdapter;
    private CommentFragment commentFragment;
    /**
     * Set by showHideEdit, 0 for the post and 1 for a floor reply, and read when a comment is
     * sent.
     */
    private int currentCommentPosition = 0;

    /**
     * 视频播放优化------------------------------------------------------------start
     **/
    private int playPosition;

    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        public void onVideoSizeChanged(int width, int height) {
            Log.e("8888", "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };

    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            Log.i("8888", "onBufferingUpdate: " + percent);
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e("8888", "Error happened, errorCode = " + errorCode);
            return true;
        }
    };

    /**
     * Of the four player listeners only this one keeps state; the size, buffering and error
     * listeners above only log. playPosition stays 0 until a matching info event arrives.
     */
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                // 记录当前播放位置，全屏播放时续播
                case 10004:
                    playPosition = extra;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 视频播放优化------------------------------------------------------------end
     **/


    @Override
    protected void initView() {
        // Builds the tab strip and installs a touch listener on the coordinator layout so a tap
        // outside the comment box closes it.
        super.initView();
        initTitle("主题详情");
        CommonUtils.setBold(mTitle, mAuthor);

        //初始化pagertab
        initNavList();

        //点击背景事件
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Acts only while the comment box is open: it swaps back to the action bar and
                // hides the keyboard. Returning false lets the coordinator layout's own touch
                // handling run as well.
                if (mLayoutCommentEdit.getVisibility() == View.VISIBLE) {
                    mLayoutCommentEdit.setVisibility(View.GONE);
                    mLayoutBottomAction.setVisibility(View.VISIBLE);
                    KeyboardUtil.hideKeyboard(PostDetailActivity.this, mCommentContent);
                }
                return false;
            }
        });
    }

    /**
     * Runs on first start and again from onNewIntent. Each call builds fresh fragments and a fresh
     * adapter for the current id. It then either redraws a held feed or loads the post from the
     * server, and finally reports the post as read.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            did = intent.getStringExtra("did");
            // Set from the current isAttention before any response arrives. That gives "关注" on a
            // first start, or the previous post's value after onNewIntent until the fetch replaces
            // it.
            tvCollect.setText(isAttention ? "已关注" : "关注");
            // A missing "position" extra gives 0, which is then echoed back in every page result.
            positionInFeed = intent.getIntExtra("position", 0);
            mFragments = new ArrayList<>();

            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("type", "pt");
            commentFragment = new CommentFragment();
            commentFragment.setArguments(bundle);

            // The order is repost, comment, like, matching the tab titles in initNavList; index 1
            // is therefore the comment list that setCurrentItem(1) opens.
            mFragments.add(PriseZFFragment.newInstance("zf", id));
            mFragments.add(commentFragment);
            mFragments.add(PriseZFFragment.newInstance("prise", id));
            mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);

            viewpager.setAdapter(mPagerAdapter);
            viewpager.setCurrentItem(1);

            // feed is non-null here only when onNewIntent kept it for the same id, so the page is
            // redrawn from it without a loading dialog.
            if (feed != null) {
                currentThread = feed.getThreadtype();
                // The server's is_like and is_collect strings become the boolean flags that
                // bindDetail reads. Only "1" counts as true, so null or "0" gives false.
                feed.setIsLike("1".equals(feed.getIs_like()));
                feed.setIsCollect("1".equals(feed.getIs_collect()));
                updateUi(feed);
                //异步更新是否关注状态
                ApiClient.getApi().getFeedDetail(id).enqueue(new MyCallback<Feed>() {

                    @Override
                    public void onSuccess(Feed data, String msg) {
                        uid = data.getAInfo().getId();
                        isAttention = data.isIsAttention();
                        tvCollect.setText(isAttention ? "已关注" : "关注");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            } else {
                getDetailData();
            }

            // Called on every initData, after the detail request has been started rather than
            // after it finishes.
            updateReadStatus(did);
        }
    }

    /**
     * pagertab
     */
    public void initNavList() {
        // The three titles must stay in the same order as mFragments, since clicking a title
        // selects the pager index equal to its own position.
        final List<String> titles = new ArrayList<>();
        titles.add("转发");
        titles.add("评论");
        titles.add("赞");

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is final and filled above, so the count is always 3. The null check is
                // never true.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                // Padding values are in pixels, as View.setPadding takes them.
                colorTransitionPagerTitleView.setPadding(0, 15, 0, 15);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#3E94E1"));
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        // Binding lets the indicator follow swipes and page changes in the ViewPager, while clicks
        // on titles move the pager the other way.
        ViewPagerHelper.bind(tabLayout, viewpager);
    }

    private void updateReadStatus(String did) {
        // An empty did, or "0", means there is nothing to mark as read, so no request is sent.
        if (TextUtils.isEmpty(did) || "0".equals(did)) {
            return;
        }

        ApiClient.getApi().updateReadStatus(did).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    /**
     * 获取详情
     */
    private void getDetailData() {
        // The loading dialog is dismissed in onSuccess only after the flags, uid and thread type
        // are stored and updateUi has drawn the page; onFailure calls showRequestError instead.
        showLoadingDialog();
        ApiClient.getApi().getFeedDetail(id).enqueue(new MyCallback<Feed>() {

            @Override
            public void onSuccess(Feed data, String msg) {
                feed = data;
                isAttention = data.isIsAttention();
                tvCollect.setText(isAttention ? "已关注" : "关注");
                uid = feed.getAInfo().getId();// 获取发帖人id，关注、取消关注时用
                // Read from the nested info here, whereas the held-feed path in initData reads the
                // top-level thread type.
                currentThread = feed.getInfo().getThreadtype();
                updateUi(data);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    private void startVideo(String videoPath, String coverPath) {
        // videoPath is stored first because onPause, onResume and onDestroy check it, and the
        // full-screen click passes it on.
        this.videoPath = videoPath;
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 0);
        // 10 seconds, in milliseconds.
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("fast-open", 1);
        options.setInteger("log-level", 5);
        options.setInteger("video-data-callback", 1);
        options.setInteger("audio-data-callback", 1);
        // The loading view serves as the buffering indicator, shown by the player while it waits
        // for data.
        videoView.setBufferingIndicator(loadingView);
        videoView.setOnInfoListener(mOnInfoListener);
        videoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        videoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        videoView.setOnErrorListener(mOnErrorListener);
        videoView.setAVOptions(options);
        // Plays muted and in a loop inside the page; the fl_video click opens VideoViewActivity at
        // playPosition.
        videoView.setLooping(true);
        videoView.setVideoPath(videoPath);
        videoView.setVolume(0, 0);
        videoView.setDisplayAspectRatio(1);
        videoView.start();
    }


    /**
     * 根据文章类型更新页面ui
     */
    private void updateUi(final Feed data) {
        // Chooses the layout by thread type: 1 is text, 2 images, 4 video. Any other type matches
        // no branch, so nothing is bound and the views keep their layout defaults or earlier
        // values.
        if (data.getInfo().getThreadtype() == 1) {//文字
            bindDetail(data);
            nineNiv.setVisibility(View.GONE);

            mContent.setTextPic(data.getInfo().getContentX());
        } else if (data.getInfo().getThreadtype() == 2) {//图片
            bindDetail(data);
            // For image and video posts the body set by bindDetail is replaced here with the plain
            // message text.
            mContent.setText(data.getInfo().getMessageX());
            nineNiv.setVisibility(View.VISIBLE);

            // 9宫图
            if (data.getInfo().getHeadline_pic() != null && data.getInfo().getHeadline_pic().size() > 0) {
                // With a null or empty picture list the grid stays visible but is given no data.
                nineNiv.initData(data.getInfo().getHeadline_pic());
            }

        } else if (data.getInfo().getThreadtype() == 4) {//视频
            bindDetail(data);
            mContent.setText(data.getInfo().getMessageX());
            // The video frame is only made visible here, for type 4 posts.
            flVideo.setVisibility(View.VISIBLE);
            nineNiv.setVisibility(View.GONE);

            //主题视频
            startVideo("http://video-cdn.example/" + data.getInfo().getVideourl(), data.getInfo().getList_picX());

        }
    }

    //更新作者信息
    private void bindDetail(Feed data) {
        // The share image comes from the feed's top-level head_pic, while the avatar shown comes
        // from the nested info's head_picX.
        imageUrl = data.getHead_pic();
        ImageLoader.loadUrlRound(mHeadPic, data.getInfo().getHead_picX());
        // The icon appears only when typeX equals 2; any other value hides it.
        mIconV.setVisibility(data.getInfo().getTypeX() == 2 ? View.VISIBLE : View.GONE);
        // Only text posts show the title row.
        if (data.getInfo().getThreadtype() == 1) {
            titleRl.setVisibility(View.VISIBLE);
            mTitle.setText(data.getInfo().getSubjectX());
        } else {
            titleRl.setVisibility(View.GONE);
        }
        mAuthor.setText(data.getInfo().getUsernameX());
        mAuthorTipRight.setText(data.getInfo().getAutographX());
        // dateline is in seconds and is scaled to milliseconds. The long literal makes the product
        // long, so a value such as 3,000,000 gives 3,000,000,000 ms instead of overflowing int.
        mAuthorTipBottom.setText(TimeUtil.milliseconds2StringMDHM(data.getInfo().getDateline() * 1000L));

        username = data.getInfo().getUsernameX();
        viewsTv.setText("阅读" + data.getInfo().getViews());
        // Makes the menu prepare again so onPrepareOptionsMenu can compare the newly set username
        // and show or hide the delete item.
        invalidateOptionsMenu();

        mContent.setTextPic(data.getInfo().getContentX());

        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; with empty bounds nothing would be drawn.
        Drawable drawable = getResources().getDrawable(data.isIsLike() ? R.mipmap.prise_h : R.mipmap.prise);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mNumPrise.setCompoundDrawables(drawable, null, null, null);
        // doPrise later parses this text as an integer to step the count.
        mNumPrise.setText(data.getInfo().getRecommend_addX());

        isCollect = data.isIsCollect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        MenuItem menuItem = menu.findItem(R.id.delete);
        menuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!TextUtils.isEmpty(username))
            menu.findItem(R.id.delete).setVisible(username.equals(getUserName()));
        menu.findItem(R.id.clickCollect).setTitle(isCollect ? "已收藏" : "收藏");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clickCollect: {
                // Without a login the user goes to LoginActivity; otherwise isCollect picks
                // between collecting and cancelling.
                if (hasLogin()) {
                    if (!isCollect) {
                        doCollect();
                    } else {
                        doCollectCancel();
                    }
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            }
            case R.id.delete: {
                // Deletion runs only after the user confirms the dialog.
                showDialog("确认删除该主题？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        doDeleteFeed();
                    }
                });
                break;
            }
            case R.id.share: {
                // 详情尚未加载完成时无法分享
                if (feed == null) {
                    break;
                }
                String subject = "";
                String message = "";
                int threadtype = 0;

                // Falls back to the top-level subject, message and thread type when the feed has
                // no nested info.
                if (feed.getInfo() == null) {
                    subject = feed.getSubject();
                    message = feed.getMessage();
                    threadtype = feed.getThreadtype();
                } else {
                    subject = feed.getInfo().getSubjectX();
                    message = feed.getInfo().getMessageX();
                    threadtype = feed.getInfo().getThreadtype();
                }
                // imageUrl is set by bindDetail, so it is null if bindDetail has not run for this
                // feed.
                ShareUitl.showShare(mContext, id, subject, message, imageUrl, threadtype);
                break;
            }
            case R.id.report: {
                Bundle bundle = new Bundle();
                bundle.putString("tid", id);
                // PAGE_THEME is passed together with the post id as tid.
                bundle.putInt("pageType", ReportActivity.PAGE_THEME);
                gotoActivity(ReportActivity.class, bundle);
                break;
            }
        }
        return false;
    }

    /**
     * Handles the header and bottom-bar clicks. Liking, following, picking a friend and sending a
     * comment all send a user without a login to LoginActivity first.
     */
    @OnClick({R.id.clickPrise, R.id.zf_ll, R.id.clickShare, R.id.clickComment, R.id.layoutPoster,
            R.id.comment_send, R.id.select_iv, R.id.fl_video})
    public void bindClick(View v) {
        switch (v.getId()) {
            case R.id.clickComment://评论
                // Position 0 marks the next sent comment as a comment on the post itself.
                showHideEdit(true, 0);
                break;
            case R.id.clickPrise:   //点赞
                if (hasLogin()) {
                    doPrise();
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            // Despite the id, this toggles following the author. The choice depends on
            // isAttention.
            case R.id.clickShare:    //关注
                if (hasLogin()) {
                    if (isAttention) {
                        doUnFollow();
                    } else {
                        doFollow();
                    }
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.comment_send: // 发送评论
                if (!hasLogin()) {
                    gotoActivity(LoginActivity.class);
                    return;
                }
                String commentText = mCommentContent.getContent();
                // An empty comment stops here with a toast and sends nothing.
                if (TextUtils.isEmpty(commentText)) {
                    showToast("请先输入评论内容");
                    return;
                }

                // Shown before the branch below; the floor-reply path returns without dismissing
                // it here.
                showLoadingDialog();

                // A floor reply is handed to CommentFragment with the text, and this method
                // returns before the post comment request is built.
                if (currentCommentPosition == 1) {//表示针对楼层进行评论
                    commentFragment.replyComment(commentText);
                    return;
                }

                // Posts a top-level comment on this post's id.
                ApiClient.getApi().doFeedComment(id, commentText).enqueue(new MyCallback<Comment>() {
                    @Override
                    public void onSuccess(Comment data, String msg) {
                        // Any exception while adding the new comment is caught and printed, and
                        // the loading dialog is still dismissed so it does not stay on screen.
                        try {
                            // The returned comment gets the current user's avatar and its author
                            // as username, so the new row can be shown at once without reloading
                            // the list.
                            data.setHead_pic(AppContext.getInstance().getUserInfo().getHead_pic());
                            data.setUsername(data.getAuthor());
                            commentFragment.mAdapter.addData(data);
                            showHideEdit(false, 0);
                            dismissLoadingDialog();
                            // Records a type 4 result for the calling list after the comment has
                            // been added.
                            changeComNum();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showRequestError(code, msg);
                    }
                });
                break;
            case R.id.layoutPoster:    //点击用户头像跳转到用户主页
                // Does nothing until bindDetail has set the author's username.
                if (!TextUtils.isEmpty(username)) {
                    Intent homeIntent = new Intent(this, HomePageActivity.class);
                    homeIntent.putExtra("username", username);
                    startActivity(homeIntent);
                }
                break;
            case R.id.zf_ll:
                // Reposting needs the loaded feed, which is passed whole to RelayThemeActivity.
                if (feed != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("feed", feed);
                    // REQUEST_ZF_THEME is handled in onActivityResult, where a RESULT_OK return
                    // closes this page.
                    gotoActivityForResult(RelayThemeActivity.class, Config.REQUEST_ZF_THEME, bundle);
                }
                break;
            case R.id.select_iv://@好友
                if (hasLogin()) {
                    // REQUEST_SEARCH_RESULT returns the chosen friend. onActivityResult then appends
                    // "@name " to the comment box.
                    gotoActivityForResult(FindFriendActivity.class, Config.REQUEST_SEARCH_RESULT);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.fl_video:
                // Opens full-screen playback of the same videoPath starting from playPosition.
                Intent intent = new Intent(this, VideoViewActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("start-pos", playPosition);
                // REQUEST_VIDEO_PLAYER has no case in onActivityResult.
                startActivityForResult(intent, Config.REQUEST_VIDEO_PLAYER);
                break;
        }
    }

    /**
     * 关注
     */
    public void doFollow() {
        // uid comes from the detail response. The follow state changes only after success, so a
        // failed call leaves isAttention and the label as they were.
        ApiClient.getApi().followSomeOne(uid).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                isAttention = true;
                tvCollect.setText("已关注");
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    /**
     * 取消关注
     */
    public void doUnFollow() {
        // Mirrors doFollow; success clears isAttention and resets the label.
        ApiClient.getApi().unFollowSomeOne(uid).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                isAttention = false;
                tvCollect.setText("关注");
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    @BindView(R.id.advert_iv)
    ImageView advertIv;
    @BindView(R.id.advert_tv)
    TextView advertTv;
    @BindView(R.id.advert_ll)
    LinearLayout advertLl;
    /**
     * Made visible by bindDetail for text posts only.
     */
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    /**
     * Shows "阅读" followed by the view count, set in bindDetail.
     */
    @BindView(R.id.views_tv)
    TextView viewsTv;
    @BindView(R.id.select_iv)
    ImageView selectIv;
    @BindView(R.id.fl_video)
    FrameLayout flVideo;
    @BindView(R.id.zf_tv)
    TextView zfTv;
    @BindView(R.id.zf_ll)
    LinearLayout zfLl;

    /**
     * 修改评论数
     */
    public void changeComNum() {
        // Only records a type 4 result for the calling list; no view on this page changes.
        setPageResult(4);
    }

    /**
     * @param show 是否显示评论输入框
     * @param pos  0：文章，1：楼层
     */
    public void showHideEdit(boolean show, int pos) {
        // pos is stored first so the send handler can later tell a post comment (0) from a floor
        // reply (1). The text is cleared on both show and hide, so a draft never carries over
        // between the two targets.
        currentCommentPosition = pos;
        // 清空输入框，显示或隐藏软键盘
        mCommentContent.getText().clear();
        mCommentContent.clearFocus();
        if (show) {
            mLayoutBottomAction.setVisibility(View.GONE);
            mLayoutCommentEdit.setVisibility(View.VISIBLE);
            KeyboardUtil.showKeyboard(this, mCommentContent);
        } else {
            mLayoutBottomAction.setVisibility(View.VISIBLE);
            mLayoutCommentEdit.setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(this, mCommentContent);
        }
    }

    /**
     * Starts the page with only an id. did is therefore absent, so updateReadStatus sends nothing,
     * and the result position defaults to 0.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 设置在主页处的操作结果
     *
     * @param type 1:删除2:点赞，3：取消点赞，4：评论
     */
    public void setPageResult(int type) {
        // Each call replaces the previous result, so only the last action reaches the caller:
        // liking and then commenting returns type 4, with the same position and thread type both
        // times.
        Intent intent = new Intent();
        intent.putExtra("position", positionInFeed);
        intent.putExtra("currentThread", currentThread);
        intent.putExtra("type", type);
        setResult(Activity.RESULT_OK, intent);
    }

    public void doDeleteFeed() {
        // Does nothing without an id. On success it records a type 1 result and closes the page,
        // while a failure keeps it open.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showLoadingDialog();
        ApiClient.getApi().deleteFeed(id).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                dismissLoadingDialog();
                // 返回给列表数据处理
                setPageResult(1);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    public void doSheildFeed() {
        // Shields the post by id. On success it shows the server's message and refreshes the menu,
        // but changes no local flag.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showLoadingDialog();
        ApiClient.getApi().shieldFeed(id).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                dismissLoadingDialog();
                showToast(msg);
                invalidateOptionsMenu();
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    public void doPrise() {
        // Needs a loaded feed with a tid. The same request is sent whether liking or unliking, and
        // feed.isIsLike decides which way the local state flips.
        if (feed == null || TextUtils.isEmpty(feed.getInfo().getTidX())) {
            return;
        }
        showLoadingDialog();
        ApiClient.getApi().priseFeed(feed.getInfo().getTidX(), "0", 1).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                dismissLoadingDialog();

                // If the count has no left icon, nothing on the page is updated.
                if (mNumPrise.getCompoundDrawables()[0] == null) {
                    return;
                }

                // Steps the shown count: with "12" on an unliked post it becomes "13" with the
                // highlighted icon and a type 2 result; on a liked post it becomes "11" with the
                // plain icon and type 3.
                int num = Integer.parseInt(mNumPrise.getText().toString());

                Drawable shownDrawable = getResources().getDrawable(R.mipmap.prise);
                Drawable likedDrawable = getResources().getDrawable(R.mipmap.prise_h);
                if (!feed.isIsLike()) {
                    setPageResult(2);
                    feed.setIsLike(true);
                    shownDrawable = likedDrawable;
                    num++;
                } else {
                    setPageResult(3);
                    feed.setIsLike(false);
                    num--;
                }
                mNumPrise.setText(String.valueOf(num));
                shownDrawable.setBounds(0, 0, shownDrawable.getMinimumWidth(), shownDrawable.getMinimumHeight());
                mNumPrise.setCompoundDrawables(shownDrawable, null, null, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    public void doCollect() {
        // Marks the post collected only after success, then refreshes the menu so its title reads
        // "已收藏".
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showLoadingDialog();
        ApiClient.getApi().collectFeed(id).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                dismissLoadingDialog();
                isCollect = true;
                invalidateOptionsMenu();
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    public void doCollectCancel() {
        // Mirrors doCollect; success clears isCollect and the menu title returns to "收藏".
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showLoadingDialog();
        ApiClient.getApi().collectCancelFeed(id).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                dismissLoadingDialog();
                isCollect = false;
                invalidateOptionsMenu();
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public int setStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records this page for getInstance before binding the @BindView fields with ButterKnife.
        super.onCreate(savedInstanceState);
        // Holds the most recently created instance for getInstance(), until it is destroyed.
        instance = this;
        ButterKnife.bind(this);
    }

    /**
     * 视频播放优化------------------------------------------------------------
     **/

    @Override
    public void onPause() {
        super.onPause();
        // A non-empty videoPath means startVideo has run, so only then is the player paused.
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the muted preview when the page returns to the foreground.
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, then stops playback for video
        // posts.
        if (instance == this) instance = null;
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.stopPlayback();
        }
    }
}
