/*
 * Shows a paged, pull-to-refresh list of collected feed posts, either the signed-in user's own or
 * another user's when a "uid" extra is passed. initData first requires a login: without one it
 * opens the login screen, and onActivityResult either reruns initData or closes the screen. Once
 * set up, loadData requests the current page from one of two endpoints and success hands the list
 * to finishLoading. The inner adapter maps each Feed's item type to a layout and delegates binding
 * to setCellData. Row clicks open detail or repost screens, while follow and like taps send a
 * request and redraw only that row when it succeeds.
 */
package com.cyveren.myanhui.ui.mine.info;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.RecycleViewDivider;
import com.judd.trump.util.TimeUtil;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.EmptyViewUtil;
import com.cyveren.myanhui.ui.base.BaseRefreshActivity;
import com.cyveren.myanhui.ui.detail.PostDetailActivity;
import com.cyveren.myanhui.ui.detail.ZFDetailActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.main.RelayThemeActivity;
import com.cyveren.myanhui.ui.view.NineImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的 收藏
 */
public class MyCollectActivity extends BaseRefreshActivity<Feed, List<Feed>> {

    /**
     * Read from the "uid" extra in initData; empty or absent means the user's own collections. It
     * decides both the title and which endpoint loadData calls.
     */
    private String targetUid;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_LOGIN is the login screen started from initData. A successful login reruns
        // initData; anything else closes this screen, because the list needs a login.
        if (requestCode == Config.REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                initData(null);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Title, adapter and the first load are set up only after a login, so loadData never runs
        // for a signed-out user.
        if (hasLogin()) {
            targetUid = getIntent().getStringExtra("uid");
            // An empty uid gives the "my collections" title and any other value gives the "their
            // collections" one.
            initTitle(TextUtils.isEmpty(targetUid) ? "我的收藏" : "TA的收藏");
            initMultiAdapter();
            autoGetData();
        } else {
            startActivityForResult(new Intent(mContext, LoginActivity.class), Config.REQUEST_LOGIN);
        }
    }

    private void initMultiAdapter() {
        // Each item is followed by a 10dp divider in recyclerDividerColor.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                CommonUtils.dp2px(mContext, 10), ContextCompat.getColor(mContext, R.color.recyclerDividerColor)));
        // The adapter is stored in the inherited mAdapter field, which the click handlers and the
        // follow and like callbacks below read to find items and redraw rows.
        mRecyclerView.setAdapter(mAdapter = new MultipleItemQuickAdapter());
        // With this flag the empty-state image can show together with any header instead of
        // replacing it.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(mContext, R.mipmap.icon_empty));
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Load more is switched off when the first page does not fill the screen, so a short list
        // does not trigger a request for a page that cannot exist.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void loadData() {
        // Both endpoints take the inherited currentPage and report back through the shared
        // myCallback, which ends in success below.
        if (TextUtils.isEmpty(targetUid)) {
            ApiClient.getApi().getCollectionsMy(currentPage).enqueue(myCallback);
        } else {
            ApiClient.getApi().getCollectionsOthers(targetUid, currentPage).enqueue(myCallback);
        }
    }

    @Override
    protected void setCellData(BaseViewHolder helper, Feed item) {
        // The view type equals the Feed's item type registered in MultipleItemQuickAdapter: 1 is a
        // post with a title, 2 and 6 are short posts (6 with a video cover), 3 is a repost of a
        // titled post, and 4 and 7 are reposts of short posts (7 with a video cover). Any other
        // type skips this branch and gets only the shared fields below.
        int type = helper.getItemViewType();
        LinearLayout zf_ll = helper.getView(R.id.zf_ll);
        TextView zf_tv = helper.getView(R.id.zf_tv);
        // View holders are reused, so the repost text colour is reset to black on every bind;
        // otherwise the grey set for a deleted source would carry over to a later row.
        zf_tv.setTextColor(getResources().getColor(R.color.black));
        ImageLoader.loadUrlRound((ImageView) helper.getView(R.id.headPic), item.getHead_pic());
        if (type == 1) {
            CommonUtils.setBold(helper.getView(R.id.title));
            helper.setText(R.id.title, item.getSubject())
                    .setText(R.id.content, item.getMessage());
            if (!TextUtils.isEmpty(item.getList_pic())) {
                // In this adapter library setGone(id, true) makes the view visible and false hides
                // it, so the cover shows only when list_pic is non-empty.
                helper.setGone(R.id.coverImage, true);
                ImageLoader.loadUrl((ImageView) helper.getView(R.id.coverImage), item.getList_pic());
            } else {
                helper.setGone(R.id.coverImage, false);
            }
            zf_ll.setEnabled(true);
        } else {
            if (type == 2 || type == 6) {
                helper.setText(R.id.content, item.getMessage());
                NineImageView nineImageView = helper.getView(R.id.nine_niv);
                // Type 6 shows the single cover inside the video frame and hides the image grid;
                // type 2 shows the grid only if headline_pic holds at least one picture.
                if (type == 6) {
                    ImageLoader.loadUrl((ImageView) helper.getView(R.id.coverImage), item.getList_pic());
                    helper.setGone(R.id.fl_video_img, true);
                    nineImageView.setVisibility(View.GONE);
                } else {
                    helper.setGone(R.id.fl_video_img, false);
                    if (item.getHeadline_pic() != null && item.getHeadline_pic().size() > 0) {
                        nineImageView.setVisibility(View.VISIBLE);
                        nineImageView.initData(item.getHeadline_pic());
                    } else {
                        nineImageView.setVisibility(View.GONE);
                    }
                }
                zf_ll.setEnabled(true);
            } else if (type == 3) {
                CommonUtils.setBold(helper.getView(R.id.title));
                // An empty source tid is treated as a deleted original: the title shows a deleted
                // notice, the repost row is disabled so its tap does nothing, and its text turns
                // grey.
                if (TextUtils.isEmpty(item.getSourcethread().getTid())) {
                    helper.setText(R.id.title, "抱歉，此主题已被作者删除");
                    zf_ll.setEnabled(false);
                    zf_tv.setTextColor(getResources().getColor(R.color.m999999));
                } else {
                    helper.setText(R.id.title, "@" + item.getSourcethread().getUsername() + ":" + item.getSourcethread().getSubject());
                    zf_ll.setEnabled(true);
                }
                if (!TextUtils.isEmpty(item.getSourcethread().getList_pic())) {
                    helper.setGone(R.id.coverImage, true);
                    ImageLoader.loadUrl((ImageView) helper.getView(R.id.coverImage), item.getSourcethread().getList_pic());
                } else {
                    helper.setGone(R.id.coverImage, false);
                }
                ImageLoader.loadUrlRound((ImageView) helper.getView(R.id.headPic_iv), item.getSourcethread().getHead_pic());
                helper.setText(R.id.posterName_tv, item.getSourcethread().getUsername())
                        .setText(R.id.zf_content_tv, item.getMessage())
                        .setGone(R.id.logoV_iv, 2 == item.getSourcethread().getType())
                        .setText(R.id.content, item.getSourcethread().getMessage())
                        .addOnClickListener(R.id.zf_content_ll)
                        .setText(R.id.time_tv, TimeUtil.milliseconds2StringMDHM(item.getDateline() * 1000L));
            } else if (type == 4 || type == 7) {
                // Types 4 and 7 put the reposter's own text in zf_content_tv and the original's
                // author and message in content, unlike type 3, which shows the original as a
                // title.
                helper.setText(R.id.zf_content_tv, item.getMessage())
                        .addOnClickListener(R.id.zf_content_ll);
                if (TextUtils.isEmpty(item.getSourcethread().getTid())) {
                    helper.setText(R.id.content, "抱歉，此主题已被作者删除");
                    zf_ll.setEnabled(false);
                    zf_tv.setTextColor(getResources().getColor(R.color.m999999));
                } else {
                    helper.setText(R.id.content, "@" + item.getSourcethread().getUsername() + ":" + item.getSourcethread().getMessage());
                    zf_ll.setEnabled(true);
                }
                NineImageView nineImageView = helper.getView(R.id.nine_niv);
                if (type == 7) {
                    ImageLoader.loadUrl((ImageView) helper.getView(R.id.coverImage), item.getSourcethread().getList_pic());
                    helper.setGone(R.id.fl_video_img, true);
                    nineImageView.setVisibility(View.GONE);
                } else {
                    helper.setGone(R.id.fl_video_img, false);
                    if (item.getSourcethread().getHeadline_pic() != null && item.getSourcethread().getHeadline_pic().size() > 0) {
                        nineImageView.setVisibility(View.VISIBLE);
                        nineImageView.initData(item.getSourcethread().getHeadline_pic());
                    } else {
                        nineImageView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // These fields are bound for every type, after the type-specific part.
        helper.setText(R.id.posterName, item.getUsername())
                .setGone(R.id.layoutPosterInfo, true)
                .setText(R.id.posterFrom, item.getAutograph())
                .setGone(R.id.logoV, 2 == item.getType())
                .setText(R.id.views_tv, "阅读" + item.getViews())
                .setText(R.id.zf_tv, item.getForwardtimes() == null || "0".equals(item.getForwardtimes()) ? "转发" : item.getForwardtimes())
                .setText(R.id.comment_tv, item.getReplies() == null || "0".equals(item.getReplies()) ? "评论" : item.getReplies())
                .setText(R.id.prise_tv, item.getRecommend_add() == null || "0".equals(item.getRecommend_add()) ? "赞" : item.getRecommend_add())
                .setGone(R.id.collect_tv, !(TextUtils.isEmpty(item.getUid()) || item.getUid().equals(getUid())))
                .addOnClickListener(R.id.more)
                .addOnClickListener(R.id.headPic)
                .addOnClickListener(R.id.prise_ll)
                .addOnClickListener(R.id.comment_ll)
                .addOnClickListener(R.id.zf_ll)
                .addOnClickListener(R.id.collect_tv);
        TextView prise_tv = helper.getView(R.id.prise_tv);
        Drawable unPrise = getResources().getDrawable(R.mipmap.prise);
        Drawable prised = getResources().getDrawable(R.mipmap.prise_h);
        if ("1".equals(item.getIs_like())) {
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first; without them the icon would have zero size and not
            // appear.
            prised.setBounds(0, 0, prised.getMinimumWidth(), prised.getMinimumHeight());
            prise_tv.setCompoundDrawables(prised, null, null, null);
        } else {
            unPrise.setBounds(0, 0, unPrise.getMinimumWidth(), unPrise.getMinimumHeight());
            prise_tv.setCompoundDrawables(unPrise, null, null, null);
        }
        // Only the button's text is switched here; its visibility was already decided above.
        if (item.isIsAttention()) {
            helper.setText(R.id.collect_tv, "已关注");
        } else {
            helper.setText(R.id.collect_tv, "关注");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        // The item is read from mAdapter at the clicked position, the same list the adapter binds
        // from.
        Feed item = (Feed) mAdapter.getData().get(position);
        Intent intent;
        switch (view.getId()) {
            case R.id.collect_tv:
                if (item.isIsAttention()) {
                    doUnFollow(position, item);
                } else {
                    doFollow(position, item);
                }
                break;
            case R.id.headPic:
                if (!TextUtils.isEmpty(item.getUid())) {
                    HomePageActivity.startActivity(mContext, item.getUid());
                }
                break;
            case R.id.prise_ll:
                doPrise(item, position);
                break;
            case R.id.comment_ll:
                // Detail screens are chosen by the same type groups as onItemClick: original posts
                // (1, 2, 6) open PostDetailActivity and reposts (3, 4, 7) open ZFDetailActivity;
                // other types do nothing. Request code 130 is only passed on to
                // super.onActivityResult, since this class reacts only to REQUEST_LOGIN.
                if (item.getItemType() == 1 || item.getItemType() == 2 || item.getItemType() == 6) {
                    intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("id", item.getTid());
                    intent.putExtra("position", position);
                    intent.putExtra("feed", item);
                    startActivityForResult(intent, 130);
                } else if (item.getItemType() == 3 || item.getItemType() == 4 || item.getItemType() == 7) {
                    intent = new Intent(mContext, ZFDetailActivity.class);
                    intent.putExtra("id", item.getTid());
                    intent.putExtra("position", position);
                    intent.putExtra("feed", item);
                    startActivityForResult(intent, 130);
                }
                break;
            case R.id.zf_ll:
                intent = new Intent(mContext, RelayThemeActivity.class);
                intent.putExtra("feed", item);
                startActivity(intent);
                break;
            case R.id.zf_content_ll:
                // Opens the reposted original by its own tid, and only when the original still
                // exists.
                if (!TextUtils.isEmpty(item.getSourcethread().getTid())) {
                    intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("id", item.getSourcethread().getTid());
                    intent.putExtra("position", position);
                    intent.putExtra("feed", item);
                    startActivityForResult(intent, 130);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The row is updated only after the server accepts the request; on failure the item is left as
     * it was. position is the index captured at click time, so the redraw targets whatever item
     * sits at that index when the response arrives.
     */
    public void doFollow(int position, Feed item) {
        ApiClient.getApi().followSomeOne(item.getUid()).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                item.setIsAttention(true);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    public void doUnFollow(int position, Feed item) {
        ApiClient.getApi().unFollowSomeOne(item.getUid()).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                item.setIsAttention(false);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    public void doPrise(Feed item, int position) {
        // The same request is sent whether liking or unliking, and the current is_like value
        // decides afterwards which way to update the local copy.
        ApiClient.getApi().priseFeed(item.getTid(), "", 1).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                // recommend_add is parsed as an integer, with null counting as 0. With is_like "1"
                // and a count of "5", the item becomes "2" and "4"; with any other is_like, "5"
                // becomes "6" and is_like becomes "1".
                int praise_count = Integer.valueOf(item.getRecommend_add() == null ? "0" : item.getRecommend_add());
                if ("1".equals(item.getIs_like())) {//取消赞
                    item.setIs_like("2");
                    item.setRecommend_add(String.valueOf(--praise_count));
                } else {//点赞
                    item.setIs_like("1");
                    item.setRecommend_add(String.valueOf(++praise_count));
                }
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    @Override
    public void success(List<Feed> data, String message) {
        // finishLoading receives the page as returned.
        finishLoading(data);
    }

    @Override
    protected int getCellLayout() {
        return R.layout.item_feed;
    }

    /**
     * Binds by Feed item type: 1 uses getCellLayout, 2 and 6 share the short-post layout, 3 has
     * its own repost layout, and 4 and 7 share the other repost layout. Types 6 and 7 reuse the
     * layouts of 2 and 4, and setCellData tells them apart.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<Feed, BaseViewHolder> {

        public MultipleItemQuickAdapter() {
            // Starts empty; pages are added once loaded.
            super(new ArrayList<>());
            addItemType(1, getCellLayout());
            addItemType(2, R.layout.item_feed_wtt);
            addItemType(3, R.layout.item_feed_zfc);
            addItemType(4, R.layout.item_feed_zfw);
            addItemType(6, R.layout.item_feed_wtt);
            addItemType(7, R.layout.item_feed_zfw);
        }

        @Override
        protected void convert(BaseViewHolder helper, Feed item) {
            // Binding is delegated to the activity so setCellData can reach its resources,
            // getUid() and the shared helpers.
            setCellData(helper, item);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Feed item = (Feed) adapter.getData().get(position);
        Intent intent;
        // Tapping the row outside its child buttons opens the same detail screen as the comment
        // button, with the item and its position as extras.
        if (item.getItemType() == 1 || item.getItemType() == 2 || item.getItemType() == 6) {
            intent = new Intent(mContext, PostDetailActivity.class);
            intent.putExtra("id", item.getTid());
            intent.putExtra("position", position);
            intent.putExtra("feed", item);
            startActivityForResult(intent, 130);
        } else if (item.getItemType() == 3 || item.getItemType() == 4 || item.getItemType() == 7) {
            intent = new Intent(mContext, ZFDetailActivity.class);
            intent.putExtra("id", item.getTid());
            intent.putExtra("position", position);
            intent.putExtra("feed", item);
            startActivityForResult(intent, 130);
        }
    }
}
