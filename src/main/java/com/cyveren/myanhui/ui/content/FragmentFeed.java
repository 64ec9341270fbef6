/*
 * Shows a paged, pull-to-refresh list of feed posts whose data source is picked by a page-type
 * number stored in the fragment arguments. loadData sends one API request per type, and most
 * requests share myCallback, so their results reach success() and then finishLoading. The
 * recommend page also loads a header, and it counts finished requests so the loading dialog closes
 * only after both return. The location page first asks for permission, then gets a location fix,
 * then requests the local list. Row taps open detail screens with request code 130, and
 * onActivityResult updates the tapped row from the extras that come back.
 */
package com.cyveren.myanhui.ui.content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.MD5Util;
import com.judd.trump.util.RecycleViewDivider;
import com.judd.trump.util.TimeUtil;
import com.judd.trump.widget.permission.PermissionReq;
import com.judd.trump.widget.permission.PermissionResult;
import com.judd.trump.widget.permission.Permissions;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.EventId;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.entity.SearchResult;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.EmptyViewUtil;
import com.cyveren.myanhui.ui.base.BaseRefreshFragment;
import com.cyveren.myanhui.ui.detail.PostDetailActivity;
import com.cyveren.myanhui.ui.detail.ZFDetailActivity;
import com.cyveren.myanhui.ui.header.HeadRecommend;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.main.RelayThemeActivity;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;
import com.cyveren.myanhui.ui.photo.WebActivity;
import com.cyveren.myanhui.ui.view.NativeAdView;
import com.cyveren.myanhui.ui.view.NineImageView;
import com.cyveren.myanhui.ui.view.PopList;
import com.cyveren.myanhui.util.LocationService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信息流列表，按 currentPageType 加载不同的接口
 */
public class FragmentFeed extends BaseRefreshFragment<Feed, List<Feed>> {

    /**
     * Page-type values. Each one picks a branch in loadData, and setCellData uses it to decide
     * whether poster info, time and the follow button show. These are separate from the item view
     * types 1 to 7 that the adapter uses.
     */
    public static final int TAG_HOME_RECOMMENT = 1; // 首页的推荐
    public static final int TAG_HOME_FOLLOW = 2; // 首页的关注
    public static final int TAG_THEME = 3;      // 主页的'主题'接口
    public static final int TAG_COMMENT = 4;    // 主页的'回贴'接口
    public static final int TAG_REPLY = 5;      // 主页的'回复我的'接口
    public static final int TAG_HOT = 7;      // 热门接口
    public static final int TAG_LOCATION = 8;      // 本地接口
    public static final int TAG_COLLECT = 9;      // 收藏接口
    public static final int TAG_RECOMMENT = 10;      // 我的推荐,可能喜欢

    /**
     * Declared apart from the others but used the same way; newInstanceSearch is the only place
     * that sets it.
     */
    public static final int TAG_SEARCH_CONTENT = 6;    // 搜索的接口

    /**
     * Read once from the arguments in initData and never changed afterwards. loadData, success,
     * dismissLoadingDialog and setCellData all branch on it.
     */
    private int currentPageType;
    /**
     * For the theme, collect and comment types, an empty or null value loads the signed-in user's
     * own list. Any other value loads that user's list.
     */
    private String targetUid; // 他人的uid
    /**
     * Used only by the search type. refresh() replaces it before reloading.
     */
    private String keyword;
    /**
     * Counts finished requests on the recommend page. loadData resets it to 0, and the header
     * callback and success() each add one. For example: header arrives (1), then the list arrives
     * (2), and only a dismissLoadingDialog call made at 2 closes the dialog.
     */
    private int recommendCounter = 0;
    /**
     * Created the first time the header request returns a non-empty result, then reused and
     * refilled on every later refresh.
     */
    private HeadRecommend mHeadRecommend;
    /**
     * Taken from the application object in getLocation and null until then, which is why onDestroy
     * checks it before unregistering.
     */
    private LocationService locationService;
    /**
     * Prompt view with a start button. It becomes the empty view when permission is denied or the
     * location fix fails, and its button asks for permission again.
     */
    private View localView;
    /**
     * Filled by the location listener and sent with every location-list request, including later
     * pages that do not get a new fix.
     */
    private String country,province,city;

    /**
     * The uid goes under ARGUMENT and the page type under ARGUMENT2, the same keys that initData
     * reads back.
     */
    public static FragmentFeed newInstance(String targetUid, int type) {
        Bundle args = new Bundle();
        args.putString(Config.ARGUMENT, targetUid);
        args.putInt(Config.ARGUMENT2,type);

        FragmentFeed fragment = new FragmentFeed();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No uid is stored, so targetUid reads back as null. The keyword travels under ARGUMENT3.
     */
    public static FragmentFeed newInstanceSearch(String keyword ) {
        Bundle args = new Bundle();
        args.putInt(Config.ARGUMENT2, TAG_SEARCH_CONTENT);
        args.putString(Config.ARGUMENT3, keyword);

        FragmentFeed fragment = new FragmentFeed();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.swipe_recycler;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs arguments set by one of the factory methods, because the bundle is used without a
        // null check.
        Bundle args = getArguments();
        targetUid = args.getString(Config.ARGUMENT);
        currentPageType = args.getInt(Config.ARGUMENT2);
        keyword = args.getString(Config.ARGUMENT3);

        // The location prompt is inflated up front so that both the denial path and a failed fix
        // can swap it in as the empty view.
        if (currentPageType == TAG_LOCATION) {
            localView = LayoutInflater.from(mContext).inflate(R.layout.view_location, null);
            Button startBt = localView.findViewById(R.id.start_bt);
            startBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPermision();
                }
            });
        }
        // The adapter must exist before the first load, because loadData calls
        // mAdapter.setEnableLoadMore before sending any request.
        initMultiAdapter();
        autoGetData();
    }

    /**
     * On grant, page 1 starts a fresh location fix, and the listener then sends the request. Later
     * pages skip the fix and reuse the stored country, province and city. On denial, the refresh
     * spinner stops and the location prompt replaces the empty view, so no request is sent.
     */
    private void requestPermision() {
        PermissionReq.with(this)
                .permissions(Permissions.LOCATION)
                .result(new PermissionResult() {

                    @Override
                    public void onGranted() {
                        if (currentPage == 1) {
                            getLocation();
                        } else {
                            ApiClient.getApi().getLocationList(currentPage, "local", country, province, city)
                                    .enqueue(myCallback);
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        if (localView != null) {
                            mAdapter.setEmptyView(localView);
                        }

                    }
                })
                .request();
    }

    private void getLocation() {
        // getActivity() is cast to reach the application object, so this requires the fragment to
        // be attached.
        locationService = ((AppContext) getActivity().getApplication()).locationService;
        // 注册监听
        locationService.registerListener(myLocationListener);
        locationService.start();// 定位SDK
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice, and onStart can run many times over the fragment's life.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Removing the listener here stops the location service from calling back into a destroyed
        // fragment whose adapter is gone.
        if (locationService != null) locationService.unregisterListener(myLocationListener);
        try {
            // Unregistering in onDestroy rather than onStop means feed-update events are still
            // received while the fragment is stopped in the background.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread for every Integer event. Only the after-post id reloads the list,
     * and all other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(Integer id) {
        if (id == EventId.UPDATE_FEED_AFTER_POST.getId() ) {
            autoGetData();
        }
    }

    private void initMultiAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));


        // 10dp converted to pixels for the gap drawn between rows in the divider colour.
        int dividerHeight = CommonUtils.dp2px(mContext, 10);
        int recyclerDividerColor = ContextCompat.getColor(mContext, R.color.recyclerDividerColor);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                dividerHeight, recyclerDividerColor));
        // The adapter is also kept in mAdapter, which every click handler, callback and the
        // location listener use.
        mRecyclerView.setAdapter(mAdapter = new MultipleItemQuickAdapter());
        // Lets the recommend header and the empty view show at the same time, so an empty list
        // still shows its header.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(mContext, R.mipmap.icon_empty));

        mAdapter.setEnableLoadMore(true);
        // Load-more and both click listeners route back to this fragment, which implements their
        // callbacks through the base class.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }


    @Override
    protected int getCellLayout() {
        return R.layout.item_feed;
    }

    /**
     * Maps each Feed item type to a layout. Types 2 and 6 share one layout and types 4 and 7 share
     * another, and setCellData tells each pair apart by view type to choose grid or video cover.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<Feed, BaseViewHolder> {

        public MultipleItemQuickAdapter() {
            super(new ArrayList<>());
            addItemType(1, getCellLayout());
            addItemType(6, R.layout.item_feed_wtt);
            addItemType(2, R.layout.item_feed_wtt);
            addItemType(3, R.layout.item_feed_zfc);
            addItemType(7, R.layout.item_feed_zfw);
            addItemType(4, R.layout.item_feed_zfw);
            addItemType(5, R.layout.item_feed_adv1);

        }

        @Override
        protected void convert(BaseViewHolder helper, Feed item) {
            // Type 5 rows are ads. The cell is cleared and a new NativeAdView is added on every
            // bind, so a recycled holder never shows two ad views. The close button is handled as
            // adv_del in onItemChildClick.
            if (helper.getItemViewType() == 5) {// 广告
                helper.addOnClickListener(R.id.adv_del);
                NativeAdView adView = new NativeAdView(mContext);
                FrameLayout cell = helper.getView(R.id.cell);
                cell.removeAllViews();
                cell.addView(adView);
            } else {
                setCellData(helper, item);
            }
        }
    }

    /**
     * Changes the search term for an existing fragment and reloads through autoGetData.
     */
    public void refresh(String keyword) {
        this.keyword = keyword;
        autoGetData();
    }

    /**
     * Returns early if the view has not been created yet. Otherwise it jumps to the top, shows the
     * spinner, and reloads after a 700 ms delay.
     */
    public void doubleClickRefresh() {
        if (mRecyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
        layoutManager.setStackFromEnd(true);
        mSwipeRefreshLayout.setRefreshing(true);
        new Handler().postDelayed(() -> {
            autoGetData();
        }, 700);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Feed feed = (Feed) adapter.getData().get(position);
        if (feed.getItemType() == 1 || feed.getItemType() == 2 ||
                feed.getItemType() == 6) {
            Intent intent = new Intent(mContext, PostDetailActivity.class);
            intent.putExtra("id", feed.getTid());
            intent.putExtra("position", position);
            intent.putExtra("feed", feed);
            startActivityForResult(intent, 130);
        } else if (feed.getItemType() == 3 ||
                feed.getItemType() == 4 || feed.getItemType() == 7) {
            Intent intent = new Intent(mContext, ZFDetailActivity.class);
            intent.putExtra("id", feed.getTid());
            intent.putExtra("position", position);
            intent.putExtra("feed", feed);
            startActivityForResult(intent, 130);
        } else if (feed.getItemType() == 5) {
            WebActivity.startActivity(mContext, feed.getChaining());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 130) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    int position = data.getIntExtra("position", -1);
                    int type = data.getIntExtra("type", -1);
                    int currentThread = data.getIntExtra("currentThread", -1);
                    if (position == -1) {
                        return;
                    } else {

                        if (type == 1) {
                            mAdapter.remove(position);
                        } else if (type == 2) {// 点赞
                            Feed feed = mAdapter.getItem(position);
                            if (feed == null) {
                                return;
                            }
                            // When currentThread is present and the row is thread type 3, the like
                            // goes to the source thread inside the forward, not to the forward
                            // itself.
                            if (currentThread != -1 && feed.getThreadtype() == 3) {
                                feed.getSourcethread().setIs_like("1");
                                // For example, recommend_add "4" becomes "5". A count that is not
                                // a number throws NumberFormatException, and the outer catch
                                // swallows it.
                                feed.getSourcethread().setRecommend_add(
                                        String.valueOf(Integer.parseInt(feed.getSourcethread().getRecommend_add()) + 1));
                                // Adds the header count because adapter positions include header
                                // rows, while position is an index into the data list.
                                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                            } else {
                                feed.setIs_like("1");
                                feed.setRecommend_add(
                                        String.valueOf(Integer.parseInt(feed.getRecommend_add()) + 1));
                                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                            }
                        } else if (type == 3) {// 取消点赞
                            Feed feed = mAdapter.getItem(position);
                            if (feed == null) {
                                return;
                            }
                            if (currentThread != -1 && feed.getThreadtype() == 3) {
                                feed.getSourcethread().setIs_like("2");
                                // For example, "5" becomes "4". Nothing stops the count from going
                                // below zero.
                                feed.getSourcethread().setRecommend_add(
                                        String.valueOf(Integer.parseInt(feed.getSourcethread().getRecommend_add()) - 1));
                                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                            } else {
                                feed.setIs_like("2");
                                feed.setRecommend_add(
                                        String.valueOf(Integer.parseInt(feed.getRecommend_add()) - 1));
                                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                            }

                        } else if (type == 4) {// 评论
                            Feed feed = mAdapter.getItem(position);
                            // For example, replies "7" becomes "8". This branch does not check for
                            // a null feed, so a bad position ends in the outer catch.
                            feed.setReplies(String.valueOf(Integer.parseInt(feed.getReplies()) + 1));
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Feed feed = mAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.headPic:
                if(!TextUtils.isEmpty(feed.getUid())){
                    HomePageActivity.startActivity(mContext,feed.getUid());
                }
                break;
            case R.id.zf_ll://转发
                // Opens the relay screen without asking for a result, so the row's forward count
                // is not updated on return.
                Intent intent = new Intent(mContext, RelayThemeActivity.class);
                intent.putExtra("feed",feed);
                startActivity(intent);

                break;
            case R.id.zf_content_ll:
                // A tap on the quoted source opens that source post. The returned position still
                // points at the forwarding row, and that is the row onActivityResult updates.
                if(!TextUtils.isEmpty(feed.getSourcethread().getTid())){
                    Intent sourceIntent = new Intent(mContext, PostDetailActivity.class);
                    sourceIntent.putExtra("id", feed.getSourcethread().getTid());
                    sourceIntent.putExtra("position", position);
                    sourceIntent.putExtra("feed", feed);
                    startActivityForResult(sourceIntent, 130);
                }

                break;
            // Same routing as a row tap, so opening comments also reports likes, replies and
            // deletions back through code 130.
            case R.id.comment_ll:// 评论
                if (feed.getItemType() == 1 || feed.getItemType() == 2 ||
                        feed.getItemType() == 6) {
                    Intent detailIntent = new Intent(mContext, PostDetailActivity.class);
                    detailIntent.putExtra("id", feed.getTid());
                    detailIntent.putExtra("position", position);
                    detailIntent.putExtra("feed", feed);
                    startActivityForResult(detailIntent, 130);
                } else if (feed.getItemType() == 3 ||
                        feed.getItemType() == 4 || feed.getItemType() == 7) {
                    Intent detailIntent = new Intent(mContext, ZFDetailActivity.class);
                    detailIntent.putExtra("id", feed.getTid());
                    detailIntent.putExtra("position", position);
                    detailIntent.putExtra("feed", feed);
                    startActivityForResult(detailIntent, 130);
                }

                break;
            case R.id.prise_ll://点赞
                // Liking needs a session. Without one, the login screen opens and no request is
                // sent.
                if (hasLogin()) {
                    doPrise(feed, position);
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.more:
                // Menu index 0 hides this post and index 1 blocks its author. Other indexes do
                // nothing, and exceptions from either call are printed and swallowed.
                new PopList(mContext, PopList.list_feed, new PopList.ItemClick() {
                    @Override
                    public void click(int index, String s) {
                        try {
                            if (index == 0) {
                                doSheildFeed(position, feed.getTid());
                            } else if (index == 1) {
                                doShieldPeople(feed.getUid());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).showPop(view);
                break;
            case R.id.collect_tv://关注
                // The local isIsAttention flag decides whether the tap follows or unfollows, and
                // the callback flips it only after the server accepts.
                if (hasLogin()) {
                    if (feed.isIsAttention()) {
                        doUnFollow(position, feed);
                    } else {
                        doFollow(position, feed);
                    }
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.adv_del://关闭广告
                // Ads are hidden by their id field, while posts are hidden by tid.
                doSheildAdv(position, mAdapter.getData().get(position).getId());
                break;
        }
    }

    /**
     * Follows the poster. On success it sets the flag and redraws the row at the position captured
     * at tap time, adding the header count.
     */
    public void doFollow(final int position, final Feed feed) {

        ApiClient.getApi().followSomeOne(feed.getUid()).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty result, String message) {
                feed.setIsAttention(true);
                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
            }

            @Override
            public void onFailure(int errCode, String e) {
                showRequestError(errCode, e);
            }
        });
    }

    /**
     * Mirror of doFollow. On success the flag is cleared and the label goes back to the unfollowed
     * text.
     */
    public void doUnFollow(final int position, final Feed feed) {


        ApiClient.getApi().unFollowSomeOne(feed.getUid()).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty result, String message) {
                feed.setIsAttention(false);
                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
            }

            @Override
            public void onFailure(int errCode, String e) {
                showRequestError(errCode, e);
            }
        });
    }

    /**
     * The request sends tid, an empty string and 1. The like state then toggles locally on
     * success. For example, is_like "1" with count "3" becomes "2" with "2", and any other is_like
     * becomes "1" with the count plus one. A null count counts as 0.
     */
    public void doPrise(Feed feed, int position) {
        ApiClient.getApi().priseFeed(feed.getTid(), "", 1).enqueue(new MyCallback<Empty>
                () {
            @Override
            public void onFailure(int errCode, String e) {
                showRequestError(errCode, e);
            }

            @Override
            public void onSuccess(Empty result, String message) {
                int count = Integer.valueOf(feed.getRecommend_add() == null ? "0" : feed.getRecommend_add());
                if ("1".equals(feed.getIs_like())) {
                    feed.setIs_like("2");
                    feed.setRecommend_add(String.valueOf(--count));
                } else {
                    feed.setIs_like("1");
                    feed.setRecommend_add(String.valueOf(++count));
                }
                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
            }
        } );
    }


    /**
     * Hides a post on the server, then removes the row at the captured data index. The library
     * adjusts for the header when it notifies.
     */
    public void doSheildFeed(final int position, String id) {
        ApiClient.getApi().shieldFeed(id).enqueue(new MyCallback<Empty>
                () {
            @Override
            public void onFailure(int errCode, String e) {
                showRequestError(errCode, e);
            }

            @Override
            public void onSuccess(Empty result, String message) {
                mAdapter.remove(position);
            }
        } );
    }

    /**
     * Same flow as hiding a post, but for an ad row and its ad id.
     */
    public void doSheildAdv(final int position, String tid) {
        ApiClient.getApi().shieldAdver(tid).enqueue(new MyCallback<Empty>
                () {
            @Override
            public void onFailure(int errCode, String e) {
                showRequestError(errCode, e);
            }

            @Override
            public void onSuccess(Empty result, String message) {
                mAdapter.remove(position);
            }
        } );
    }

    /**
     * Blocks the author on the server. Success only shows the server's message, and the list stays
     * unchanged until the next reload.
     */
    public void doShieldPeople(String id) {
        ApiClient.getApi().sheildPeople(id).enqueue(new MyCallback<Empty>
                () {
            @Override
            public void onFailure(int errCode, String e) {
                showRequestError(errCode, e);
            }

            @Override
            public void onSuccess(Empty result, String message) {
                showToast(message);
            }
        } );
    }

    @Override
    protected void loadData() {
        // Load-more is turned off while a request is in flight, and success() turns it back on.
        mAdapter.setEnableLoadMore(false);
        if (currentPageType == TAG_HOME_RECOMMENT) {
            // The recommend page sends the header and list requests in parallel, and the counter
            // is reset so the two completions are counted again for this load.
            recommendCounter = 0;
            getHomeHeader();
            ApiClient.getApi().getHomeFeedL(currentPage, "new").enqueue(myCallback);

        } else if (currentPageType == TAG_HOME_FOLLOW) {
            ApiClient.getApi().getHomeFeedR("1", currentPage, "new").enqueue(myCallback);
        }  else if (currentPageType == TAG_HOT) {
            ApiClient.getApi().getHomeFeedL(currentPage, "hot").enqueue(myCallback);
        } else if (currentPageType == TAG_RECOMMENT) {
            // The recommend-list request carries an MD5 sign built from the user's uid plus a
            // fixed suffix, and sends the uid alongside it.
            String sign = MD5Util.encryption(getUid() + "feedsite.example");
            ApiClient.getApi().getRecommendList(getUid(), sign, currentPage).enqueue(myCallback);
        }else if (currentPageType == TAG_THEME) {
            // An empty targetUid means the signed-in user's own lists, and a non-empty one means
            // another user's, for the theme, collect and comment branches alike.
            if (TextUtils.isEmpty(targetUid)) {
                ApiClient.getApi().getPostMy(currentPage).enqueue(myCallback);
            } else {
                ApiClient.getApi().getPostOthers(targetUid, currentPage).enqueue(myCallback);
            }
        }else if (currentPageType == TAG_COLLECT) {
            if (TextUtils.isEmpty(targetUid)) {
                ApiClient.getApi().getCollectionsMy(currentPage).enqueue(myCallback);
            } else {
                ApiClient.getApi().getCollectionsOthers(targetUid, currentPage).enqueue(myCallback);
            }
        } else if (currentPageType == TAG_COMMENT) {
            if (TextUtils.isEmpty(targetUid)) {
                ApiClient.getApi().getCommentMy(currentPage).enqueue(myCallback);
            } else {
                ApiClient.getApi().getCommentOthers(targetUid, currentPage).enqueue(myCallback);
            }
        } else if (currentPageType == TAG_SEARCH_CONTENT) {
            // Search has its own callback because its response wraps the posts in a SearchResult.
            // It hands result.getThread() straight to finishLoading, so success() is not called
            // for it.
            ApiClient.getApi().doSearch(keyword, currentPage).enqueue(new MyCallback<SearchResult>
                    () {
                @Override
                public void onSuccess(SearchResult result, String message) {
                    finishLoading(result.getThread());
                }

                @Override
                public void onFailure(int errCode, String e) {
                    failure(errCode, e);
                }
            } );
        }else if (currentPageType == TAG_LOCATION) {
            // Location loading goes through requestPermision. The request is sent later from the
            // permission callback or the location listener.
            requestPermision();
        }

    }

    @Override
    public void success(List<Feed> data, String result) {
        mAdapter.setEnableLoadMore(true);
        if (currentPageType == TAG_HOME_RECOMMENT) {
            recommendCounter++;
        }
        if (currentPageType == TAG_HOT) {
            finishLoading(data, currentPageType);
        } else {
            finishLoading(data);
        }
    }

    @Override
    protected void dismissLoadingDialog() {
        //首页推荐用到了两个接口，所以单独处理
        if (currentPageType == TAG_HOME_RECOMMENT) {
            if (recommendCounter == 2)
                super.dismissLoadingDialog();
        } else {
            super.dismissLoadingDialog();
        }
    }

    @Override
    protected void setCellData(BaseViewHolder helper, Feed feed) {

        int itemViewType = helper.getItemViewType();

        LinearLayout zfLayout = helper.getView(R.id.zf_ll);
        TextView zfText = helper.getView(R.id.zf_tv);
        zfText.setTextColor(getResources().getColor(R.color.black));

        ImageLoader.loadUrlRound(this, helper.getView(R.id.headPic), feed.getHead_pic());

        // Type 1 shows a bold title, text, and an optional cover.
        if (itemViewType == 1) {//列表样式

            CommonUtils.setBold(helper.getView(R.id.title));

            helper.setText(R.id.title, feed.getSubject()).setText(R.id.content, feed.getMessage());

            if (!TextUtils.isEmpty(feed.getList_pic())) {
                // In this adapter library, setGone(id, true) makes the view visible and false
                // hides it. So the cover shows only when list_pic is non-empty.
                helper.setGone(R.id.coverImage, true);
                ImageLoader.loadUrl((ImageView) helper.getView(R.id.coverImage), feed.getList_pic());
            } else {
                helper.setGone(R.id.coverImage, false);
            }
            zfLayout.setEnabled(true);

        } else if (itemViewType == 2 || itemViewType == 6) {//多图样式

            helper.setText(R.id.content, feed.getMessage());

            NineImageView nineImageView = helper.getView(R.id.nine_niv);
            // Type 6 is the video form: it shows the cover with its play frame and hides the
            // picture grid. Type 2 shows the grid only when there is at least one headline
            // picture.
            if (itemViewType == 6) {//视频
                ImageLoader.loadUrl(this, helper.getView(R.id.coverImage), feed.getList_pic());
                helper.setGone(R.id.fl_video_img, true);
                nineImageView.setVisibility(View.GONE);
            } else {
                helper.setGone(R.id.fl_video_img, false);
                if (feed.getHeadline_pic() != null && feed.getHeadline_pic().size() > 0) {
                    nineImageView.setVisibility(View.VISIBLE);
                    nineImageView.initData(feed.getHeadline_pic());
                } else {
                    nineImageView.setVisibility(View.GONE);
                }

            }
            zfLayout.setEnabled(true);

        } else if (itemViewType == 3) {//转发评论
            CommonUtils.setBold(helper.getView(R.id.title));
            if (TextUtils.isEmpty(feed.getSourcethread().getTid())) {
                helper.setText(R.id.title, "抱歉，此主题已被作者删除");
                zfLayout.setEnabled(false);
                zfText.setTextColor(getResources().getColor(R.color.m999999));
            } else {
                helper.setText(R.id.title, "@" + feed.getSourcethread().getUsername() + ":" + feed.getSourcethread().getSubject());
                zfLayout.setEnabled(true);
            }

            if (!TextUtils.isEmpty(feed.getSourcethread().getList_pic())) {
                helper.setGone(R.id.coverImage, true);
                ImageLoader.loadUrl(this, helper.getView(R.id.coverImage), feed.getSourcethread().getList_pic());
            } else {
                helper.setGone(R.id.coverImage, false);
            }
            ImageLoader.loadUrlRound(this, helper.getView(R.id.headPic_iv), feed.getSourcethread().getHead_pic());
            // zf_content_tv holds the forwarder's own text and content holds the quoted source
            // text. The time multiplies seconds by 1000L, so the product stays in long arithmetic.
            helper.setText(R.id.posterName_tv, feed.getSourcethread().getUsername())
                    .setText(R.id.zf_content_tv, feed.getMessage())
                    .setGone(R.id.logoV_iv, 2 ==feed.getSourcethread().getType())
                    .setText(R.id.content, feed.getSourcethread().getMessage())
                    .addOnClickListener(R.id.zf_content_ll)
                    .setText(R.id.time_tv, TimeUtil.milliseconds2StringMDHM(feed.getDateline() * 1000L));
        } else if (itemViewType == 4 || itemViewType == 7) {//转发多图
            helper.setText(R.id.zf_content_tv, feed.getMessage()).addOnClickListener(R.id.zf_content_ll);

            if (TextUtils.isEmpty(feed.getSourcethread().getTid())) {
                helper.setText(R.id.content, "抱歉，此主题已被作者删除");
                zfLayout.setEnabled(false);
                zfText.setTextColor(getResources().getColor(R.color.m999999));
            } else {
                helper.setText(R.id.content, "@" + feed.getSourcethread().getUsername() + ":" + feed.getSourcethread().getMessage());
                zfLayout.setEnabled(true);
            }
            NineImageView nineImageView = helper.getView(R.id.nine_niv);
            if (itemViewType == 7) {//视频
                ImageLoader.loadUrl(this, helper.getView(R.id.coverImage), feed.getSourcethread().getList_pic());
                helper.setGone(R.id.fl_video_img, true);
                nineImageView.setVisibility(View.GONE);
            } else {
                helper.setGone(R.id.fl_video_img, false);
                if (feed.getSourcethread().getHeadline_pic() != null && feed.getSourcethread().getHeadline_pic().size() > 0) {
                    nineImageView.setVisibility(View.VISIBLE);
                    nineImageView.initData(feed.getSourcethread().getHeadline_pic());
                } else {
                    nineImageView.setVisibility(View.GONE);
                }

            }

        }

        // Poster info shows on every page type except comment, reply and search. The more button
        // is hidden only on the theme page.
        helper.setGone(R.id.layoutPosterInfo,
                currentPageType == TAG_HOME_RECOMMENT || currentPageType == TAG_HOME_FOLLOW
                        ||currentPageType == TAG_HOT || currentPageType == TAG_LOCATION
                        ||currentPageType == TAG_THEME ||  currentPageType == TAG_COLLECT
                        || currentPageType == TAG_RECOMMENT)
                .setGone(R.id.more_ll, currentPageType != TAG_THEME);  //我的主题 ,没有更多按钮

        TextView collectText = helper.getView(R.id.collect_tv);
        // Follow visibility is set only for these page types, and it hides the button on the
        // user's own posts. On other types the button keeps whatever visibility the layout gives
        // it.
        if(currentPageType == TAG_HOME_RECOMMENT || currentPageType == TAG_HOME_FOLLOW ||
                currentPageType == TAG_HOT || currentPageType == TAG_LOCATION ||
                currentPageType == TAG_COLLECT || currentPageType == TAG_RECOMMENT){
            //自己的不显示关注
            if(getUid().equals(feed.getUid())){
                collectText.setVisibility(View.GONE);
            }else{
                collectText.setVisibility(View.VISIBLE);
            }
        }

        // Counters show a label word when the value is null or "0" and the number otherwise. For
        // example, replies "0" shows the comment label and "12" shows 12. Time uses the same
        // page-type set as poster info, and the registered child ids are the ones onItemChildClick
        // handles.
        helper.setText(R.id.posterName, feed.getUsername())
                .setText(R.id.posterFrom, feed.getAutograph())
                .setGone(R.id.logoV, 2 ==feed.getType())
                .setText(R.id.views_tv, "阅读" + feed.getViews())
                .setText(R.id.zf_tv, feed.getForwardtimes() == null||"0".equals(feed.getForwardtimes()) ? "转发" : feed
                        .getForwardtimes())
                .setText(R.id.comment_tv, feed.getReplies() == null||"0".equals(feed.getReplies()) ? "评论" : feed.getReplies())
                .setText(R.id.prise_tv, feed.getRecommend_add() == null||"0".equals(feed.getRecommend_add()) ? "赞" : feed.getRecommend_add()
                )
                .setGone(R.id.time, currentPageType == TAG_HOME_RECOMMENT ||
                        currentPageType == TAG_HOME_FOLLOW ||
                        currentPageType == TAG_HOT ||
                        currentPageType == TAG_LOCATION ||
                        currentPageType == TAG_THEME ||
                        currentPageType == TAG_COLLECT ||
                        currentPageType == TAG_RECOMMENT)
                .setText(R.id.time, TimeUtil.milliseconds2StringMDHM(feed.getDateline() * 1000L))
                .addOnClickListener(R.id.more)
                .addOnClickListener(R.id.headPic)
                .addOnClickListener(R.id.prise_ll)
                .addOnClickListener(R.id.comment_ll)
                .addOnClickListener(R.id.zf_ll)
                .addOnClickListener(R.id.collect_tv);
        TextView priseText = helper.getView(R.id.prise_tv);
        // Both icons are loaded on every bind. Bounds are set before setCompoundDrawables because
        // that call draws nothing without them.
        Drawable normalDrawable = getResources().getDrawable(R.mipmap.prise);
        Drawable likedDrawable = getResources().getDrawable(R.mipmap.prise_h);
        if ("1".equals(feed.getIs_like())) {
            likedDrawable.setBounds(0, 0, likedDrawable.getMinimumWidth(), likedDrawable.getMinimumHeight());
            priseText.setCompoundDrawables(likedDrawable, null, null, null);
        } else {
            normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
            priseText.setCompoundDrawables(normalDrawable, null, null, null);
        }

        // The follow label follows the local flag, which doFollow and doUnFollow update after the
        // server succeeds.
        if (feed.isIsAttention()) {
            helper.setText(R.id.collect_tv, "已关注");
        } else {
            helper.setText(R.id.collect_tv, "关注");
        }

    }

    //获取推荐的头部区
    public void getHomeHeader() {
        // The header is added only when there is none yet and refilled in place on later loads. An
        // empty or null result removes all headers. The counter then goes up and the dialog check
        // runs; the failure path only shows the error.
        ApiClient.getApi().getHomeHeader().enqueue(new MyCallback<List<Feed>>() {
            @Override
            public void onSuccess(List<Feed> result, String message) {
                if (result != null && result.size() > 0) {
                    if (mHeadRecommend == null)
                        mHeadRecommend = new HeadRecommend(mContext);
                    mHeadRecommend.setData(result);
                    if (mAdapter.getHeaderLayoutCount() == 0) mAdapter.addHeaderView(mHeadRecommend);
                } else {
                    mAdapter.removeAllHeaderView();
                }
                recommendCounter++;
                dismissLoadingDialog();

            }

            @Override
            public void onFailure(int errCode, String e) {
                showRequestError(errCode, e);
            }
        });
    }

    /**
     * Handles one location result. It copies country, province and city into the fields and
     * preferences, then either loads the local list or falls back to the prompt view. It
     * unregisters and stops the service either way.
     */
    private BDAbstractLocationListener myLocationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            location.getAddrStr();    //获取详细地址信息
            country = location.getCountry();
            province = location.getProvince();
            city = location.getCity();
            // Saved in preferences under the keys country, province and city so that other screens
            // can read the last fix.
            AppContext.getPref().put("country", country);
            AppContext.getPref().put("province", province);
            AppContext.getPref().put("city", city);
            location.getDistrict();
            location.getStreet();
            // 61、161 视为定位成功
            int locType = location.getLocType();
            // On success the default empty view replaces the prompt, and the local list is
            // requested for the current page with the new place fields.
            if (locType == 61 || locType == BDLocation.TypeNetWorkLocation) {
                mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(mContext, R.mipmap.icon_empty));
                ApiClient.getApi().getLocationList(currentPage, "local", country, province, city)
                        .enqueue(myCallback);
                locationService.unregisterListener(myLocationListener);
            } else {
                // On any other location type it shows a network message, stops the spinner, and
                // shows the prompt so the user can try again.
                showToast("网络异常，请检查网络");
                locationService.unregisterListener(myLocationListener);
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (localView != null) {
                    mAdapter.setEmptyView(localView);
                }
            }
            // Stopped after both branches, so each start() in getLocation yields at most one
            // handled result.
            locationService.stop();
        }
    };

}
