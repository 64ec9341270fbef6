/*
 * Shows one forwarded post: the forwarder's header, text, time, views and like count, plus an
 * embedded card for the source thread whose layout depends on its thread type. getFeedDetail fills
 * the feed field, uid and the follow state, and draws the screen through updateUi and bindDetail.
 * Later actions (like, follow, collect, forward, share, opening the source) read that shared
 * state. Three pager pages list forwards, comments and likes, with comments selected first. A
 * bottom action bar and a comment input bar swap places through showHideEdit, and each change is
 * reported back with setPageResult as a type code plus the post's list position.
 */
package com.cyveren.myanhui.ui.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.judd.trump.util.KeyboardUtil;
import com.judd.trump.util.TimeUtil;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.AdvertInfo;
import com.cyveren.myanhui.entity.Comment;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.entity.Sourcethread;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.ShareUitl;
import com.cyveren.myanhui.ui.adapter.FragmentAdapter;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.friends.FindFriendActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.main.RelayThemeActivity;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;
import com.cyveren.myanhui.ui.photo.WebActivity;
import com.cyveren.myanhui.ui.view.NineImageView;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.mentionView.text.MentionTextView;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The content layout comes from setContentView, the tabs and the advert from initView, and the
 * post from initData; onNewIntent reruns initData when the screen is reused for another post.
 */
public class ZFDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.coverImage)
    ImageView coverImage;
    @BindView(R.id.coverVideoImage)
    ImageView coverVideoImage;
    @BindView(R.id.fl_video_img)
    FrameLayout flVideoImg;
    @BindView(R.id.title_tv)
    MentionTextView titleTv;
    /**
     * Built in initData over mFragments and replaced each time initData runs.
     */
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Read-status id from the "did" extra; updateReadStatus skips it when it is empty or "0".
     */
    private String did;
    /**
     * Author user id taken from the detail response; doFollow and doUnFollow send it.
     */
    private String uid;
    private String authorId;
    /**
     * Whether the user follows the author. It decides whether the clickShare view follows or
     * unfollows, and it drives the tvCollect label.
     */
    private boolean isAttention;
    @BindView(R.id.comment_content)
    MentionEditText mCommentContent;
    /**
     * 0 makes the send button post a new comment; 1 hands the text to commentFragment as a reply.
     * Each showHideEdit call sets it.
     */
    private int currentCommentPosition = 0;
    /**
     * Head picture URL from bindDetail, passed as the share image.
     */
    private String imageUrl;
    /**
     * Collect state from the detail and from doCollect or doCollectCancel; onPrepareOptionsMenu
     * turns it into the collect item's title.
     */
    private boolean isCollect;
    @BindView(R.id.tabLayout)
    MagicIndicator tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewpager;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.headPic)
    ImageView mHeadPic;
    @BindView(R.id.author)
    TextView mAuthor;
    @BindView(R.id.authorTipRight)
    TextView mAuthorTipRight;
    @BindView(R.id.tvCollect)
    TextView tvCollect;
    @BindView(R.id.authorTipBottom)
    TextView mAuthorTipBottom;
    @BindView(R.id.content)
    MentionTextView mContent;
    @BindView(R.id.nine_niv)
    NineImageView nineNiv;
    @BindView(R.id.zf_content)
    MentionTextView zfContent;
    @BindView(R.id.numPrise)
    TextView mNumPrise;
    @BindView(R.id.iconV)
    ImageView mIconV;
    @BindView(R.id.views_tv)
    TextView viewsTv;
    @BindView(R.id.zfw_content_ll)
    LinearLayout zfwContentLl;
    @BindView(R.id.content_wtt)
    MentionTextView contentWtt;
    @BindView(R.id.zf_content_ll)
    LinearLayout zfContentLl;
    @BindView(R.id.zf_tv)
    TextView zfTv;
    @BindView(R.id.zf_ll)
    LinearLayout zfLl;
    @BindView(R.id.comment_cell)
    View mLayoutCommentEdit;
    @BindView(R.id.bottom_action)
    View mLayoutBottomAction;
    /**
     * Pager pages in tab order: forwards, comments, likes. The titles in initNavList must keep the
     * same order.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Post id from the "id" extra; every request about this post sends it.
     */
    private String id;
    /**
     * The comments page, kept so that new comments can be appended to it and replies handed to it.
     */
    private CommentFragment commentFragment;
    /**
     * The post's position in the caller's list, from the "position" extra (0 if absent), echoed
     * back by setPageResult.
     */
    private int positionInFeed;
    /**
     * Forwarder's user name from bindDetail. It opens their home page and decides whether the
     * delete item is shown.
     */
    private String userName;
    /**
     * Last loaded detail. It is null until getDetailData succeeds, and onNewIntent resets it when
     * the id changes.
     */
    private Feed feed;
    /**
     * Holds the most recently created instance. It is overwritten in every onCreate and cleared
     * when that instance is destroyed.
     */
    private static ZFDetailActivity instance;
    @BindView(R.id.select_iv)
    ImageView selectIv;
    @BindView(R.id.advert_ll)
    LinearLayout advertLl;
    @BindView(R.id.advert_iv)
    ImageView advertIv;
    @BindView(R.id.advert_tv)
    TextView advertTv;


    /**
     * Returns the latest created instance, or null once that instance is destroyed.
     */
    public static ZFDetailActivity getInstance() {
        return instance;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so backing out of the friend picker or the forward screen
        // changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Config.REQUEST_SEARCH_RESULT:

                    if (data != null) {
                        String userName = data.getStringExtra("userName");
                        // Appends a mention of the picked user after the current text, e.g. "hi "
                        // plus user "bob" gives "hi @bob ". The trailing space lets typing go on.
                        mCommentContent.setText(mCommentContent.getText() + "@" + userName + " ");
                    }

                    break;
                case Config.REQUEST_ZF_THEME:
                    finish();
                    break;
                default:
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_zf_detail);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A feed held for another post is dropped, so the new post's detail is fetched.
        if (!TextUtils.equals(id, intent.getStringExtra("id"))) feed = null;
        // The pager finds its pages by tag, so the old pages are removed for the new ones to
        // be added.
        viewpager.setAdapter(null);
        FragmentTransaction pages = getSupportFragmentManager().beginTransaction();
        for (Fragment f : mFragments) pages.remove(f);
        pages.commitNow();
        // initData reads getIntent(), so the new intent is stored first; otherwise the old post's
        // extras would be read again.
        setIntent(intent);
        // initData rebuilds the pages and either redraws the kept feed or loads the detail anew.
        initData(null);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle("主题详情");
        initNavList();

        // Loads the "detail1" advert. A failed request leaves the advert block as the layout set
        // it.
        ApiClient.getApi().getAdvert("detail1").enqueue(new MyCallback<AdvertInfo>() {
            @Override
            public void onSuccess(AdvertInfo model, String message) {
                if(model==null){
                    return;
                }
                // The block appears when at least a picture or a title exists; each of the two is
                // then shown or hidden on its own.
                if(!TextUtils.isEmpty(model.getPic_url())||!TextUtils.isEmpty(model.getTitle())){
                    advertLl.setVisibility(View.VISIBLE);
                    advertLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on an advert without a link does nothing.
                            if(TextUtils.isEmpty(model.getChaining())){
                                return;
                            }
                            WebActivity.startActivity(mContext,model.getChaining());
                        }
                    });
                    if(!TextUtils.isEmpty(model.getPic_url())){
                        advertIv.setVisibility(View.VISIBLE);
                        ImageLoader.loadUrl(advertIv,model.getPic_url());
                    }else{
                        advertIv.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(model.getTitle())){
                        advertTv.setVisibility(View.VISIBLE);
                        advertTv.setText(model.getTitle());
                    }else{
                        advertTv.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });


        // Any touch on the page while the comment bar is open collapses it back to the action bar
        // and hides the keyboard.
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mLayoutCommentEdit.getVisibility() == View.VISIBLE) {
                    mLayoutCommentEdit.setVisibility(View.GONE);
                    mLayoutBottomAction.setVisibility(View.VISIBLE);
                    KeyboardUtil.hideKeyboard(ZFDetailActivity.this, mCommentContent);
                }
                // Returning false leaves the touch unconsumed, so scrolling and child clicks still
                // work.
                return false;
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            did = intent.getStringExtra("did");
            // Defaults to 0 when the caller passed no position, as startActivity does.
            positionInFeed = intent.getIntExtra("position", 0);

            // Fresh page fragments are made on every call, matching the old ones that onNewIntent
            // removes.
            mFragments = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("type", "zf");
            commentFragment = new CommentFragment();
            commentFragment.setArguments(bundle);
            // Page order is 0 forwards, 1 comments, 2 likes; setCurrentItem(1) below opens on
            // comments.
            mFragments.add(PriseZFFragment.newInstance("zf", id));
            mFragments.add(commentFragment);
            mFragments.add(PriseZFFragment.newInstance("prise", id));

            mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
            viewpager.setAdapter(mPagerAdapter);
            viewpager.setCurrentItem(1);

            // The feed field is only non-null on a repeat call for the same post, through
            // onNewIntent. In that case the cached post is redrawn, and the request refreshes just
            // the author id and follow state.
            if (feed != null) {
                // Turns the string flags, where "1" means set, into the boolean fields that
                // bindDetail and doPrise read.
                feed.setIsLike("1".equals(feed.getIs_like()));
                feed.setIsCollect("1".equals(feed.getIs_collect()));
                updateUi(feed);

                ApiClient.getApi().getFeedDetail(id).enqueue(new MyCallback<Feed>() {
                    @Override
                    public void onSuccess(Feed model, String message) {
                        // Only the author id and follow state are taken here; the rest of the
                        // response is not drawn.
                        uid = model.getAInfo().getId();
                        isAttention = model.isIsAttention();
                        tvCollect.setText(isAttention?"已关注":"关注");
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });


            } else {
                getDetailData();
            }

            // Runs on every initData call, on both the cached and the fresh path.
            updateReadStatus(did);
        }
    }


    public void initNavList() {
        final List<String> titles = new ArrayList<>();
        titles.add("转发");
        titles.add("评论");
        titles.add("赞");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Count and titles decide the tabs. The index passed to getTitleView is also the
                // pager page a tap opens.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                // Padding values are in pixels.
                simplePagerTitleView.setPadding(0, 15, 0, 15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#3E94E1"));
                return indicator;
            }
        });

        //设置平分模式
        commonNavigator.setAdjustMode(true);
        tabLayout.setNavigator(commonNavigator);
        // Binding makes the indicator follow pager swipes, while title taps move the pager.
        ViewPagerHelper.bind(tabLayout, viewpager);
    }


    /**
     * 更新阅读状态
     *
     * @param did
     */
    private void updateReadStatus(String did) {
        // No read status is sent without a real did: an empty value or "0" stops here, as with
        // posts opened through startActivity.
        if (TextUtils.isEmpty(did) || "0".equals(did)) {
            return;
        }
        ApiClient.getApi().updateReadStatus(did).enqueue(new MyCallback<Empty>() {
            @Override
            public void onFailure(int code, String message) {
                showRequestError(code, message);
            }

            @Override
            public void onSuccess(Empty model, String message) {
            }
        });
    }


    /**
     * 加载详情数据
     */
    private void getDetailData() {

        showLoadingDialog();
        ApiClient.getApi().getFeedDetail(id).enqueue(new MyCallback<Feed>() {
            @Override
            public void onSuccess(Feed model, String message) {
                // Caches the model so that share, like, forward and opening the source have data,
                // and so that onNewIntent for the same id can redraw without a new load.
                feed = model;
                uid = model.getAInfo().getId();
                isAttention = model.isIsAttention();
                tvCollect.setText(isAttention?"已关注":"关注");
                // The loading dialog is dismissed only after the screen has been filled.
                updateUi(model);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int code, String message) {
                showRequestError(code, message);
            }
        });
    }


    private void updateUi(Feed model) {

        // The three source areas and zfTv are reset to enabled and black first. The default case
        // below disables them, and this method may run again on a reused screen.
        zfwContentLl.setEnabled(true);
        zfContentLl.setEnabled(true);
        zfLl.setEnabled(true);


        zfTv.setTextColor(getResources().getColor(R.color.black));

        // Without info or a source thread nothing else is drawn, not even the header that
        // bindDetail fills.
        if (model.getInfo() == null || model.getInfo().getSourcethread() == null) return;
        Sourcethread sourcethread = model.getInfo().getSourcethread();
        bindDetail(model);

        // Type 1 uses the zfContentLl card, types 2 and 4 the zfwContentLl card, and any other
        // value falls to the default, which draws a disabled card.
        switch (sourcethread.getThreadtype()) {

            case 1:
                zfContentLl.setVisibility(View.VISIBLE);
                zfwContentLl.setVisibility(View.GONE);

                // An empty list picture hides the cover.
                if (!TextUtils.isEmpty(sourcethread.getList_pic())) {
                    this.coverImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrl(coverImage, sourcethread.getList_pic());
                } else {
                    this.coverImage.setVisibility(View.GONE);
                }

                mContent.setText(sourcethread.getMessage());
                // The title line reads "@user:subject", e.g. "@bob:Hello".
                titleTv.setText("@" + sourcethread.getUsername() + ":" + sourcethread.getSubject());

                break;

            case 2:
            case 4:
                zfContentLl.setVisibility(View.GONE);
                zfwContentLl.setVisibility(View.VISIBLE);

                // Type 4 shows the flVideoImg frame with the list picture. Type 2 shows the
                // picture grid only when headline_pic has items; otherwise the grid's visibility
                // is left unchanged.
                if (sourcethread.getThreadtype() == 4) {
                    flVideoImg.setVisibility(View.VISIBLE);
                    nineNiv.setVisibility(View.GONE);
                    ImageLoader.loadUrl(coverVideoImage, sourcethread.getList_pic());
                } else if (model.getInfo().getSourcethread().getHeadline_pic() != null && model.getInfo().getSourcethread().getHeadline_pic().size() > 0) {
                    flVideoImg.setVisibility(View.GONE);
                    nineNiv.setVisibility(View.VISIBLE);
                    nineNiv.initData(model.getInfo().getSourcethread().getHeadline_pic());
                }

                contentWtt.setText("@" + sourcethread.getUsername() + ":" + sourcethread.getMessage());

                break;
            default:
                zfContentLl.setVisibility(View.GONE);
                zfwContentLl.setVisibility(View.VISIBLE);

                // An empty tid shows the deleted-thread notice and hides the grid; a non-empty tid
                // keeps whatever text was already there.
                if (TextUtils.isEmpty(sourcethread.getTid())) {
                    contentWtt.setText("抱歉，此主题已被作者删除");
                    nineNiv.setVisibility(View.GONE);
                }

                // Disabled views do not fire click handlers, so bindClick neither opens the source
                // post nor the forward screen for this card.
                zfwContentLl.setEnabled(false);
                zfContentLl.setEnabled(false);
                zfLl.setEnabled(false);

                // The grey text on zfTv goes with its disabled state.
                zfTv.setTextColor(getResources().getColor(R.color.m999999));
                break;
        }
    }

    private void bindDetail(Feed model) {
        zfContent.setText(model.getInfo().getMessageX());
        // Taken from the feed's top level, unlike mHeadPic, which loads the head picture from
        // info.
        imageUrl = model.getHead_pic();
        ImageLoader.loadUrlRound(mHeadPic, model.getInfo().getHead_picX());
        mIconV.setVisibility(model.getInfo().getTypeX() == 2 ? View.VISIBLE : View.GONE);
        mAuthor.setText(model.getInfo().getUsernameX());
        mAuthorTipRight.setText(model.getInfo().getAutographX());
        // The dateline is in seconds. Multiplying by the long literal 1000L gives milliseconds in
        // long arithmetic, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms, which would overflow
        // an int.
        mAuthorTipBottom.setText(TimeUtil.milliseconds2StringMDHM(model.getInfo().getDateline() * 1000L));
        userName = model.getInfo().getUsernameX();
        viewsTv.setText("阅读" + model.getInfo().getViews());

        // Makes the menu prepare again, so the delete item and the collect title reflect the new
        // userName and isCollect.
        invalidateOptionsMenu();


        Drawable drawable = getResources().getDrawable(model.isIsLike() ? R.mipmap.prise_h : R.mipmap.prise);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; otherwise the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mNumPrise.setCompoundDrawables(drawable, null, null, null);
        // doPrise later parses this label back as an integer count.
        mNumPrise.setText(model.getInfo().getRecommend_addX());

        isCollect = model.isIsCollect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        // Delete starts hidden; onPrepareOptionsMenu shows it once the author is known.
        deleteItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Delete is shown only when the post's author name equals the logged-in name. While
        // userName is empty, the item keeps its current visibility.
        if (!TextUtils.isEmpty(userName)) {
            MenuItem deleteItem = menu.findItem(R.id.delete);
            deleteItem.setVisible(userName.equals(getUserName()));
        }

        menu.findItem(R.id.clickCollect).setTitle(isCollect ? "已收藏" : "收藏");

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Bundle bundle;
        switch (item.getItemId()) {
            case R.id.clickCollect:
                // Collecting needs a login; without one the login screen opens instead.
                if (!hasLogin()) {
                    gotoActivity(LoginActivity.class);
                    break;
                }

                // The current isCollect decides between collect and cancel; the flag flips only
                // when the request succeeds.
                if (!isCollect) {
                    doCollect();
                } else {
                    doCollectCancel();
                }

                break;
            case R.id.delete:
                showDialog("确认删除该主题？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDeleteFeed();
                    }
                });
                break;
            case R.id.report:
                bundle = new Bundle();
                bundle.putString("tid", id);
                bundle.putInt("pageType", ReportActivity.PAGE_THEME);
                gotoActivity(ReportActivity.class, bundle);
                break;

            case R.id.share:
                // There is nothing to share until the detail has loaded.
                if (feed == null) {
                    break;
                }
                String title;
                String description;
                int type=0;

                // Info holds the forward's own subject, text and type; without it, the top-level
                // fields are used.
                if (feed.getInfo() == null) {
                    title = feed.getSubject();
                    description = feed.getMessage();
                    type=feed.getThreadtype();
                } else {
                    title = feed.getInfo().getSubjectX();
                    description = feed.getInfo().getMessageX();

                    type=feed.getInfo().getThreadtype();

                }

                // imageUrl is null when bindDetail has never run.
                ShareUitl.showShare(mContext, id, title, description, imageUrl,type);
                break;
            default:

        }
        // Returns false for every item, whether it was handled or not.
        return false;
    }


    @OnClick({R.id.clickPrise, R.id.clickComment, R.id.layoutPoster, R.id.clickShare, R.id.comment_send, R.id.select_iv,
            R.id.zf_content_ll, R.id.zfw_content_ll, R.id.zf_ll})
    public void bindClick(View v) {
        switch (v.getId()) {
            case R.id.clickPrise:
                if (hasLogin()) {
                    doPrise();
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;

            case R.id.clickShare:
                if (hasLogin()) {
                    // This button toggles following the author, using uid and isAttention from the
                    // detail.
                    if (isAttention) {
                        doUnFollow();
                    } else {
                        doFollow();
                    }
                } else {
                    gotoActivity(LoginActivity.class);
                }

                break;
            case R.id.clickComment:
                // Position 0 makes the send button post a new comment on the post.
                showHideEdit(true, 0);
                break;
            case R.id.layoutPoster:
                // The poster's home page opens only once the user name is known.
                if (!TextUtils.isEmpty(userName)) {
                    Intent intent = new Intent(this, HomePageActivity.class);
                    intent.putExtra("username", userName);
                    startActivity(intent);
                }
                break;

            case R.id.select_iv:
                if (hasLogin()) {
                    // The picked user's name comes back through onActivityResult and is appended
                    // as a mention.
                    gotoActivityForResult(FindFriendActivity.class, Config.REQUEST_SEARCH_RESULT);
                } else {
                    gotoActivity(LoginActivity.class);
                }

                break;

            case R.id.zf_content_ll:
            case R.id.zfw_content_ll:

                // Opens the source thread by its tid and passes the whole feed along. updateUi
                // disables these areas when the source has an unlisted type.
                Intent intent = new Intent(mContext, PostDetailActivity.class);
                intent.putExtra("id", feed.getInfo().getSourcethread().getTid());
                intent.putExtra("feed", feed);
                this.startActivity(intent);
                break;

            case R.id.zf_ll:
                if (feed != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("feed", feed);
                    // REQUEST_ZF_THEME: a successful forward closes this screen in onActivityResult.
                    gotoActivityForResult(RelayThemeActivity.class, Config.REQUEST_ZF_THEME, bundle);
                }

                break;

            case R.id.comment_send:
                if (!hasLogin()) {
                    gotoActivity(LoginActivity.class);
                    return;
                }
                // Empty text shows a toast and sends nothing.
                String content = mCommentContent.getContent();
                if (TextUtils.isEmpty(content)) {
                    showToast("请先输入评论内容");
                    return;
                }
                showLoadingDialog();
                // Position 1 hands the text to the comments page as a reply, and the method ends
                // without posting a new comment.
                if (currentCommentPosition == 1) {
                    commentFragment.replyComment(content);
                    return;
                }
                ApiClient.getApi().doFeedComment(id, content).enqueue(new MyCallback<Comment>() {
                    @Override
                    public void onSuccess(Comment model, String message) {
                        try {
                            // The new comment is shown with the current user's head picture and
                            // with its author field as the user name, then appended to the
                            // comments page's list.
                            model.setHead_pic(AppContext.getInstance().getUserInfo().getHead_pic());
                            model.setUsername(model.getAuthor());
                            commentFragment.mAdapter.addData(model);
                            showHideEdit(false, 0);
                            dismissLoadingDialog();
                            // Reports result type 4 with the post's position.
                            changeComNum();
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        showRequestError(code, message);
                    }
                });
                break;
        }
    }


    public void doFollow() {
        // Sends uid, which is set only after a detail load.
        ApiClient.getApi().followSomeOne(uid).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty model, String message) {
                // The flag and the label change only after the server accepts the request.
                isAttention=true;
                tvCollect.setText("已关注");
            }

            @Override
            public void onFailure(int code, String message) {
                showRequestError(code, message);
            }
        });
    }


    public void doUnFollow() {
        ApiClient.getApi().unFollowSomeOne(uid).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty model, String message) {
                isAttention=false;
                tvCollect.setText("关注");
            }

            @Override
            public void onFailure(int code, String message) {
                showRequestError(code, message);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before binding, so getInstance returns this activity from its creation on.
        instance = this;
        // Binds the @BindView fields and the @OnClick handler to this activity's views; the fields
        // stay null before this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance registered when an older one is destroyed after the
        // newer one was created.
        if (instance == this) instance = null;
    }

    @Override
    public void onRefresh() {

    }


    public void changeComNum() {
        // Type 4 follows a posted comment.
        setPageResult(4);
    }

    /**
     * 显示隐藏输入框
     *
     * @param isShow
     */
    public void showHideEdit(boolean isShow, int currentPosition) {
        // The send button reads this mode: 0 posts a new comment, 1 replies through
        // commentFragment.
        this.currentCommentPosition = currentPosition;
        // Text and focus are cleared on both open and close, so an unsent draft is dropped.
        mCommentContent.getText().clear();
        mCommentContent.clearFocus();
        if (isShow) {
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
     * Only the id is passed, so did is absent and the list position defaults to 0.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, ZFDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Each call replaces the result set before, so the last one before finishing wins; e.g. a like
     * (2) then a comment (4) returns type 4. Types set here are 1 after delete, 2 after like, 3
     * after unlike and 4 after a comment.
     */
    public void setPageResult(int type) {
        Intent intent = new Intent();
        intent.putExtra("position", positionInFeed);
        intent.putExtra("type", type);
        this.setResult(RESULT_OK, intent);
    }


    public void doDeleteFeed() {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showLoadingDialog();
        ApiClient.getApi().deleteFeed(id).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty model, String message) {
                dismissLoadingDialog();
                // Reports type 1 with the position, then closes the screen.
                setPageResult(1);
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                showRequestError(code, message);
            }
        });

    }

    public void doSheildFeed() {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showLoadingDialog();
        ApiClient.getApi().shieldFeed(id).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty model, String message) {
                dismissLoadingDialog();
                // Shows the server's message and prepares the menu again.
                showToast(message);
                invalidateOptionsMenu();
            }

            @Override
            public void onFailure(int code, String message) {
                showRequestError(code, message);
            }
        });

    }


    public void doPrise() {
        // Needs a loaded feed, because the new state is derived from feed.isIsLike.
        if (TextUtils.isEmpty(id) || feed == null) {
            return;
        }
        showLoadingDialog();
        // The same request is sent for like and for unlike; the local like flag decides which way
        // the screen changes.
        ApiClient.getApi().priseFeed(id, "0", 1).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty model, String message) {
                dismissLoadingDialog();
                Drawable likedDrawable = null;
                Drawable shownDrawable = null;

                // No left icon means bindDetail has not drawn the count yet, so nothing is
                // updated.
                if (mNumPrise.getCompoundDrawables()[0] == null) {
                    return;
                }

                // e.g. label "12" and not liked: it becomes 13 with the filled icon and result
                // type 2; if already liked, it becomes 11 with the plain icon and result type 3.
                int num = Integer.parseInt(mNumPrise.getText().toString());

                // The plain icon is the default and is swapped for the filled one only when
                // liking.
                shownDrawable = getResources().getDrawable(R.mipmap.prise);
                likedDrawable = getResources().getDrawable(R.mipmap.prise_h);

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
            public void onFailure(int code, String message) {
                showRequestError(code, message);
            }
        });
    }

    public void doCollect() {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showLoadingDialog();
        ApiClient.getApi().collectFeed(id).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty model, String message) {
                dismissLoadingDialog();
                // The menu is prepared again so the collect item's title shows the new state.
                isCollect = true;
                invalidateOptionsMenu();
            }

            @Override
            public void onFailure(int code, String message) {
                showRequestError(code, message);
            }
        });

    }

    public void doCollectCancel() {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showLoadingDialog();
        ApiClient.getApi().collectCancelFeed(id).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty model, String message) {
                dismissLoadingDialog();
                isCollect = false;
                invalidateOptionsMenu();
            }

            @Override
            public void onFailure(int code, String message) {
                showRequestError(code, message);
            }
        });
    }

    @Override
    public int setStatusBarColor() {
        // Status bar colour resource for this screen.
        return R.color.white;
    }
}
