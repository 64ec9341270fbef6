/*
 * Shows a vertical list of feed rows fetched from the server for one fid and handles taps on the
 * rows and on their buttons. initView builds the RecyclerView and the inner adapter once, and
 * initData sends a signed request whose callback replaces the adapter's whole data list. The
 * adapter maps each Feed's item type to a layout and binds it, registering child views whose taps
 * are routed to onItemChildClick. The follow, like and shield actions call the API and, on
 * success, change the shared Feed objects or the adapter list and then refresh the affected row;
 * their failures are ignored.
 */
package com.cyveren.myanhui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.MD5Util;
import com.judd.trump.util.RecycleViewDivider;
import com.judd.trump.util.TimeUtil;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.detail.PostDetailActivity;
import com.cyveren.myanhui.ui.detail.ZFDetailActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.main.RelayThemeActivity;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;
import com.cyveren.myanhui.ui.photo.WebActivity;
import com.cyveren.myanhui.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the row-tap and the child-view-tap listener of its own adapter, so every tap in the
 * list ends up in onItemClick or onItemChildClick below.
 */
public class RecommendView extends LinearLayout implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private MultipleItemQuickAdapter adapter;
    /**
     * Cast to Activity wherever a detail screen is opened for a result, so this view must be
     * created with an Activity context for those taps to work.
     */
    private Context mContext;

    public RecommendView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here, so the list and adapter are built exactly once per view
     * instance.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout as a child of this LinearLayout,
        // which is why findViewById on this view finds the RecyclerView.
        inflater.inflate(R.layout.recyclerview, this);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new MultipleItemQuickAdapter();
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Rows are separated by a 10dp divider in the list divider colour.
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                CommonUtils.dp2px(mContext, 10.0F), ContextCompat.getColor(mContext, R.color.recyclerDividerColor)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

    }

    public void initData(String fid) {
        // The signature is the MD5 of the fid followed by a fixed suffix, and it is sent alongside
        // the fid.
        String signStr = fid + "YOUR_SIGN_SALT";
        String sign = MD5Util.encryption(signStr);
        // The request runs asynchronously; the rows appear only when myCallback receives the
        // result.
        ApiClient.getApi().getDetList(fid, sign).enqueue(myCallback);
    }


    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<Feed, BaseViewHolder> {

        /**
         * The list starts empty. Types 6 and 2 share one layout, and so do 7 and 4, and
         * setCellData tells each pair apart by the view type.
         */
        public MultipleItemQuickAdapter() {
            super(new ArrayList<>());
            addItemType(1, R.layout.item_feed);
            addItemType(6, R.layout.item_feed_wtt);
            addItemType(2, R.layout.item_feed_wtt);
            addItemType(3, R.layout.item_feed_zfc);
            addItemType(7, R.layout.item_feed_zfw);
            addItemType(4, R.layout.item_feed_zfw);
            addItemType(5, R.layout.item_feed_adv1);
        }

        @Override
        protected void convert(BaseViewHolder helper, Feed item) {
            // Type 5 rows show an ad instead of feed data, and their delete button reaches
            // doSheildAdv through onItemChildClick.
            if (helper.getItemViewType() == 5) {
                helper.addOnClickListener(R.id.adv_del);
                NativeAdView adView = new NativeAdView(mContext);
                FrameLayout cell = helper.getView(R.id.cell);
                // Recycled cells may still hold an earlier ad view, so the cell is cleared before
                // the new one is added.
                cell.removeAllViews();
                cell.addView(adView);

            } else {
                setCellData(helper, item);
            }
        }

        /**
         * Binds every non-ad row. The per-type branches fill the body, then the shared tail fills
         * the poster line, counters, like icon and follow button. Recycled holders keep state from
         * their earlier row, so each branch sets visibility and enabled state explicitly.
         */
        protected void setCellData(BaseViewHolder helper, Feed item) {
            int type = helper.getItemViewType();
            LinearLayout zf_ll = helper.getView(R.id.zf_ll);
            TextView zf_tv = helper.getView(R.id.zf_tv);
            // Reset on every bind because deleted-source rows grey this text and the holder may be
            // reused for a normal row.
            zf_tv.setTextColor(getResources().getColor(R.color.black));
            ImageView headPic_iv = helper.getView(R.id.headPic);
            ImageLoader.loadUrlRound(headPic_iv, item.getHead_pic());
            if (type == 1) {
                ImageView coverImage_iv;
                CommonUtils.setBold((TextView) helper.getView(R.id.title));
                helper.setText(R.id.title, item.getSubject())
                        .setText(R.id.content, item.getMessage());
                if (!TextUtils.isEmpty(item.getList_pic())) {
                    // In this adapter library setGone(id, true) makes the view visible and false
                    // hides it, so the cover shows only when a list picture exists.
                    helper.setGone(R.id.coverImage, true);
                    coverImage_iv = helper.getView(R.id.coverImage);
                    ImageLoader.loadUrl(coverImage_iv, item.getList_pic());
                } else {
                    helper.setGone(R.id.coverImage, false);
                }
                zf_ll.setEnabled(true);
            } else if (type == 2 || type == 6) {
                helper.setText(R.id.content, item.getMessage());
                NineImageView nineImageView = helper.getView(R.id.nine_niv);
                // Type 6 shows a single cover in the video frame and hides the image grid, while
                // type 2 shows the grid only when the headline picture list is non-null and
                // non-empty.
                if (type == 6) {
                    ImageView coverImage_iv = helper.getView(R.id.coverImage);
                    ImageLoader.loadUrl(coverImage_iv, item.getList_pic());

                    helper.setGone(R.id.fl_video_img, true);
                    nineImageView.setVisibility(GONE);
                } else {
                    helper.setGone(R.id.fl_video_img, false);
                    if (item.getHeadline_pic() != null && item.getHeadline_pic().size() > 0) {
                        nineImageView.setVisibility(VISIBLE);
                        nineImageView.initData(item.getHeadline_pic());
                    } else {
                        nineImageView.setVisibility(GONE);
                    }
                }
                zf_ll.setEnabled(true);
            } else if (type == 3) {
                CommonUtils.setBold((TextView) helper.getView(R.id.title));
                // An empty source tid is taken as a deleted source post: a fixed notice replaces
                // the title and the forward button is disabled and greyed, so it no longer
                // responds to taps.
                if (TextUtils.isEmpty(item.getSourcethread().getTid())) {
                    helper.setText(R.id.title, "抱歉，此主题已被作者删除");
                    zf_ll.setEnabled(false);
                    zf_tv.setTextColor(getResources().getColor(R.color.m999999));
                } else {
                    helper.setText(R.id.title, "@" + item.getSourcethread().getUsername() + ":"
                            + item.getSourcethread().getSubject());
                    zf_ll.setEnabled(true);
                }

                if (!TextUtils.isEmpty(item.getSourcethread().getList_pic())) {
                    helper.setGone(R.id.coverImage, true);
                    ImageView coverImage_iv = helper.getView(R.id.coverImage);
                    ImageLoader.loadUrl(coverImage_iv, item.getSourcethread().getList_pic());
                } else {
                    helper.setGone(R.id.coverImage, false);
                }

                ImageView sourceHeadPic_iv = helper.getView(R.id.headPic_iv);
                ImageLoader.loadUrlRound(sourceHeadPic_iv, item.getSourcethread().getHead_pic());
                helper.setText(R.id.posterName_tv, item.getSourcethread().getUsername())
                        .setText(R.id.zf_content_tv, item.getMessage())
                        .setGone(R.id.logoV_iv, 2 == item.getSourcethread().getType())
                        .setText(R.id.content, item.getSourcethread().getMessage())
                        .addOnClickListener(R.id.zf_content_ll)
                        .setText(R.id.time_tv, TimeUtil.milliseconds2StringMDHM(item.getDateline() * 1000L));
            } else if (type == 4 || type == 7) {
                helper.setText(R.id.zf_content_tv, item.getMessage())
                        .addOnClickListener(R.id.zf_content_ll);
                // Same deleted-source rule as type 3, but here the notice replaces the content
                // text rather than the title.
                if (TextUtils.isEmpty(item.getSourcethread().getTid())) {
                    helper.setText(R.id.content, "抱歉，此主题已被作者删除");
                    zf_ll.setEnabled(false);
                    zf_tv.setTextColor(getResources().getColor(R.color.m999999));
                } else {
                    helper.setText(R.id.content, "@" + item.getSourcethread().getUsername() + ":"
                            + item.getSourcethread().getMessage());
                    zf_ll.setEnabled(true);
                }
                NineImageView nineImageView = helper.getView(R.id.nine_niv);
                // Mirrors the 6/2 split, but the cover and grid pictures come from the source
                // thread instead of the row itself.
                if (type == 7) {
                    ImageView coverImage_iv = helper.getView(R.id.coverImage);
                    ImageLoader.loadUrl(coverImage_iv, item.getSourcethread().getList_pic());

                    helper.setGone(R.id.fl_video_img, true);
                    nineImageView.setVisibility(GONE);
                } else {
                    helper.setGone(R.id.fl_video_img, false);
                    if (item.getSourcethread().getHeadline_pic() != null && item.getSourcethread().
                            getHeadline_pic().size() > 0) {
                        nineImageView.setVisibility(VISIBLE);
                        nineImageView.initData(item.getSourcethread().getHeadline_pic());
                    } else {
                        nineImageView.setVisibility(GONE);
                    }
                }
            }

            helper.setGone(R.id.layoutPosterInfo, true);
            helper.setGone(R.id.more_ll, true);

            TextView collect_tv = helper.getView(R.id.collect_tv);
            // The follow button is hidden when the row's uid equals the uid stored in preferences,
            // so it does not appear on the user's own posts.
            if (AppContext.getPref().getString("uid", "").equals(item.getUid())) {
                collect_tv.setVisibility(GONE);
            } else {
                collect_tv.setVisibility(VISIBLE);
            }
            helper.setText(R.id.posterName, item.getUsername())
                    .setText(R.id.posterFrom, item.getAutograph())
                    .setGone(R.id.logoV, 2 == item.getType())
                    .setText(R.id.views_tv, "阅读" + item.getViews())
                    .setText(R.id.zf_tv, (item.getForwardtimes() != null &&
                            !"0".equals(item.getForwardtimes())) ? item.getForwardtimes() : "转发")
                    .setText(R.id.comment_tv, (item.getReplies() != null &&
                            !"0".equals(item.getReplies())) ? item.getReplies() : "评论")
                    .setText(R.id.prise_tv, (item.getRecommend_add() != null &&
                            !"0".equals(item.getRecommend_add())) ? item.getRecommend_add() : "赞")
                    .setGone(R.id.time, true)
                    .setText(R.id.time, TimeUtil.milliseconds2StringMDHM(item.getDateline() * 1000L))
                    .addOnClickListener(R.id.more)
                    .addOnClickListener(R.id.headPic)
                    .addOnClickListener(R.id.prise_ll)
                    .addOnClickListener(R.id.comment_ll)
                    .addOnClickListener(R.id.zf_ll)
                    .addOnClickListener(R.id.collect_tv);

            TextView prise = helper.getView(R.id.prise_tv);
            Drawable priseIcon = getResources().getDrawable(R.mipmap.prise);
            Drawable priseIconLiked = getResources().getDrawable(R.mipmap.prise_h);
            if ("1".equals(item.getIs_like())) {
                // setCompoundDrawables draws nothing without bounds, so each icon is sized to its
                // minimum width and height first.
                priseIconLiked.setBounds(0, 0, priseIconLiked.getMinimumWidth(), priseIconLiked.getMinimumHeight());
                prise.setCompoundDrawables(priseIconLiked, null, null, null);
            } else {
                priseIcon.setBounds(0, 0, priseIcon.getMinimumWidth(), priseIcon.getMinimumHeight());
                prise.setCompoundDrawables(priseIcon, null, null, null);
            }

            // The label follows the local attention flag, which doFollow and doUnFollow update
            // before refreshing the row.
            if (item.isIsAttention()) {
                helper.setText(R.id.collect_tv, "已关注");
            } else {
                helper.setText(R.id.collect_tv, "关注");
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter data directly, with no header offset.
        Feed item = (Feed) adapter.getData().get(position);
        if (item.getItemType() == 1 ||
                item.getItemType() == 2 || item.getItemType() == 6) {
            // Types 1, 2 and 6 open the post detail and types 3, 4 and 7 open the forward detail;
            // both use request code 130 and pass the position and the Feed.
            Intent intent = new Intent(mContext, PostDetailActivity.class);
            intent.putExtra("id", item.getTid());
            intent.putExtra("position", position);
            intent.putExtra("feed", item);
            ((Activity) mContext).startActivityForResult(intent, 130);
        } else if (item.getItemType() == 3 ||
                item.getItemType() == 4 || item.getItemType() == 7) {
            Intent intent = new Intent(mContext, ZFDetailActivity.class);
            intent.putExtra("id", item.getTid());
            intent.putExtra("position", position);
            intent.putExtra("feed", item);
            ((Activity) mContext).startActivityForResult(intent, 130);
        } else if (item.getItemType() == 5) {
            // An ad row opens its link in a web screen.
            WebActivity.startActivity(mContext, item.getChaining());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Feed item = (Feed) adapter.getData().get(position);
        // Read on every tap, so a login made since the last tap takes effect at once.
        boolean isLogin = AppContext.getPref().getBoolean("is_login", false);
        switch (view.getId()) {
            case R.id.adv_del:
                // The ad row's id is sent, not its tid.
                doSheildAdv(position, item.getId());
                break;

            case R.id.collect_tv:
                if (isLogin) {
                    if (item.isIsAttention()) {
                        //取消关注
                        doUnFollow(position, item);
                    } else {
                        //关注
                        doFollow(position, item);
                    }
                } else {
                    // Follow and like both require login; without it the login screen opens and
                    // nothing else happens.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.comment_ll:
                // Same routing as a row tap, so the comment button opens the same detail screen as
                // tapping the row.
                if (item.getItemType() == 1 ||
                        item.getItemType() == 2 || item.getItemType() == 6) {
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("id", item.getTid());
                    intent.putExtra("position", position);
                    intent.putExtra("feed", item);
                    ((Activity) mContext).startActivityForResult(intent, 130);
                } else if (item.getItemType() == 3 ||
                        item.getItemType() == 4 || item.getItemType() == 7) {
                    Intent intent = new Intent(mContext, ZFDetailActivity.class);
                    intent.putExtra("id", item.getTid());
                    intent.putExtra("position", position);
                    intent.putExtra("feed", item);
                    ((Activity) mContext).startActivityForResult(intent, 130);
                }
                break;
            case R.id.headPic:
                if (!TextUtils.isEmpty(item.getUid())) {
                    HomePageActivity.startActivity(mContext, item.getUid());
                }
                break;
            case R.id.more:
                // Popup choice 0 hides this post and choice 1 hides its author; the position and
                // item are captured now and used when the choice is made.
                new PopList(mContext, PopList.list_feed, new PopList.ItemClick() {
                    @Override
                    public void click(int which, String what) {
                        try {
                            if (which == 0) {
                                doSheildFeed(position, item.getTid());
                            } else if (which == 1) {
                                doShieldPeople(item.getUid());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).showPop(view);


                break;
            case R.id.prise_ll:
                if (isLogin) {
                    doPrise(item, position);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.zf_content_ll:
                // Opens the source post, not the forwarding post, and does nothing when the source
                // is deleted.
                if (!TextUtils.isEmpty(item.getSourcethread().getTid())) {
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("id", item.getSourcethread().getTid());
                    intent.putExtra("position", position);
                    intent.putExtra("feed", item);
                    ((Activity) mContext).startActivityForResult(intent, 130);
                }
                break;
            case R.id.zf_ll:
                // Started without a result, unlike the detail screens. A disabled forward button
                // from a deleted source does not fire this tap.
                Intent intent = new Intent(mContext, RelayThemeActivity.class);
                intent.putExtra("feed", item);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Created when the view is constructed and reused by every initData call; each success
     * replaces the whole list, not appending to it.
     */
    protected MyCallback myCallback = new MyCallback<List<Feed>>() {
        @Override
        public void onSuccess(List<Feed> data, String message) {
            adapter.setNewData(data);
        }

        @Override
        public void onFailure(int code, String msg) {
            ToastUtils.showToast(msg);
        }
    };

    //关注
    public void doFollow(int position, Feed feed) {
        // The position captured at tap time is refreshed after the call, and the Feed is changed
        // in place, so the row rebinds with the new follow label.
        ApiClient.getApi().followSomeOne(feed.getUid()).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String message) {
                feed.setIsAttention(true);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }

    //取消关注
    public void doUnFollow(int position, Feed feed) {
        ApiClient.getApi().unFollowSomeOne(feed.getUid()).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String message) {
                feed.setIsAttention(false);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    //点赞
    public void doPrise(Feed feed, int position) {
        // The same request is sent whether or not the row is already liked; on success the local
        // state is flipped.
        ApiClient.getApi().priseFeed(feed.getTid(), "", 1).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String message) {
                // A null count counts as 0. For example, with count "5" and is_like "1", the
                // result is is_like "2" and count "4"; with a null count and not liked, the result
                // is "1" and count "1".
                int count = Integer.valueOf(feed.getRecommend_add() == null ? "0" : feed.getRecommend_add());
                if ("1".equals(feed.getIs_like())) {
                    feed.setIs_like("2");
                    feed.setRecommend_add(String.valueOf(count - 1));
                } else {
                    feed.setIs_like("1");
                    feed.setRecommend_add(String.valueOf(count + 1));
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    // 屏蔽帖子
    public void doSheildFeed(int position, String feedId) {
        // The Feed object is taken before the request so that it can be found again after the
        // response.
        final Feed item = adapter.getData().get(position);
        ApiClient.getApi().shieldFeed(feedId).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String message) {
                // The row is found again, since rows may have moved since the click.
                int at = adapter.getData().indexOf(item);
                // indexOf returns -1 when the row is already gone, and then nothing is removed.
                if (at >= 0) adapter.remove(at);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    // 屏蔽广告
    public void doSheildAdv(int position, String feedId) {
        // Same remove-by-object approach as doSheildFeed, used for ad rows.
        final Feed item = adapter.getData().get(position);
        ApiClient.getApi().shieldAdver(feedId).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String message) {
                int at = adapter.getData().indexOf(item);
                if (at >= 0) adapter.remove(at);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    //屏蔽人
    public void doShieldPeople(String uid) {
        // Only the server's message is shown; rows by this user stay in the list until the data is
        // reloaded.
        ApiClient.getApi().sheildPeople(uid).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
