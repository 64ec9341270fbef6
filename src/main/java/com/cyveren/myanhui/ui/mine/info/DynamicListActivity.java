/*
 * Shows a paged list of feed posts for the user named by the "uid" intent extra, or for the
 * current user. BaseRefreshActivity drives the paging: initData sets the title, builds the adapter
 * and calls autoGetData; loadData picks an endpoint for currentPage using the shared myCallback;
 * and success hands each page to finishLoading. A multi-type adapter maps each feed's item type to
 * a layout and sends all binding to setCellData, which branches on that same type. Taps open
 * detail, profile or relay screens. Like and follow calls change the Feed object in place and then
 * call notifyItemChanged so its row is bound again.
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
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.EmptyViewUtil;
import com.cyveren.myanhui.ui.base.BaseRefreshActivity;
import com.cyveren.myanhui.ui.detail.PostDetailActivity;
import com.cyveren.myanhui.ui.detail.ZFDetailActivity;
import com.cyveren.myanhui.ui.main.RelayThemeActivity;
import com.cyveren.myanhui.ui.view.NineImageView;

import java.util.ArrayList;
import java.util.List;

public class DynamicListActivity extends BaseRefreshActivity<Feed,List<Feed>> {

    private String targetUid;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_normal_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        targetUid=getIntent().getStringExtra("uid");
        // The title depends only on whether the extra is empty. A uid equal to the current user's
        // still gets the "TA" title, even though loadData then fetches the user's own list.
        initTitle(TextUtils.isEmpty(targetUid)?"我的动态":"TA的动态");
        initMultiAdapter();
        autoGetData();
    }

    /**
     * The adapter sends load-more requests, item taps and child-view taps back to this activity,
     * which implements all three listeners. Because of setHeaderAndEmpty(true), the empty view can
     * appear together with a header.
     */
    private void initMultiAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, CommonUtils.dp2px(mContext,10), ContextCompat.getColor(mContext,R.color.recyclerDividerColor)));
        mAdapter = new MultipleItemQuickAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(mContext,R.mipmap.icon_empty));
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this,mRecyclerView);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Maps feed types to layouts: type 1 uses getCellLayout(); types 2 and 6 share one layout;
     * type 3 has its own; types 4 and 7 share another. setCellData relies on these pairings to
     * know which view ids exist. Type 5 and any other value are not registered.
     */
    class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<Feed,BaseViewHolder> {

        public MultipleItemQuickAdapter() {
            super(new ArrayList<>());
            addItemType(1, getCellLayout());
            addItemType(2, R.layout.item_feed_wtt);
            addItemType(3, R.layout.item_feed_zfc);
            addItemType(4, R.layout.item_feed_zfw);
            addItemType(6, R.layout.item_feed_wtt);
            addItemType(7, R.layout.item_feed_zfw);
        }

        @Override
        protected void convert(BaseViewHolder holder, Feed item) {
            setCellData(holder,item);
        }
    }

    @Override
    protected void loadData() {
        // The caller's own feed is fetched when no uid was passed or the uid matches getUid(); any
        // other uid goes to the endpoint for other users. Both requests use the current page and
        // the base class's myCallback.
        if(TextUtils.isEmpty(targetUid) || targetUid.equals(getUid())){
            ApiClient.getApi().getDynamicMy(currentPage).enqueue(myCallback);
        }else{
            ApiClient.getApi().getDynamicOthers(targetUid,currentPage).enqueue(myCallback);
        }
    }

    @Override
    protected void setCellData(BaseViewHolder holder, Feed data) {

        // The holder's view type is the number registered with addItemType, so these branches
        // match the layouts listed in the adapter.
        int itemType = holder.getItemViewType();

        LinearLayout zf_ll = holder.getView(R.id.zf_ll);
        TextView zf_tv = holder.getView(R.id.zf_tv);
        // Rows are recycled, and the deleted-source branches below turn this text grey. It is
        // reset to black on every bind so a reused row does not keep the grey.
        zf_tv.setTextColor(getResources().getColor(R.color.black));

        ImageLoader.loadUrlRound((ImageView) holder.getView(R.id.headPic), data.getHead_pic());
        // Type 1: the poster name is bold, title and body are filled in, and the cover image is
        // shown only when list_pic is non-empty.
        if (itemType == 1) {
            CommonUtils.setBold(holder.getView(R.id.posterName2));
            holder.setText(R.id.title,data.getSubject())
                    .setText(R.id.content,  data.getMessage());
            if (!TextUtils.isEmpty(data.getList_pic())) {
                holder.setGone(R.id.coverImage, true);
                ImageLoader.loadUrl((ImageView) holder.getView(R.id.coverImage), data.getList_pic());
            } else {
                holder.setGone(R.id.coverImage, false);
            }
            zf_ll.setEnabled(true);
        } else if (itemType == 2 || itemType == 6) {
            holder.setText(R.id.content, data.getMessage());

            NineImageView gridViewNine=holder.getView(R.id.nine_niv);
            // Type 6 shows a single cover inside the video frame and hides the grid. Type 2 hides
            // the video frame and shows the nine-image grid only when headline_pic is non-null and
            // has at least one entry.
            if (itemType == 6) {
                ImageLoader.loadUrl((ImageView) holder.getView(R.id.coverImage), data.getList_pic());
                holder.setGone(R.id.fl_video_img, true);
                gridViewNine.setVisibility(View.GONE);
            } else {
                holder.setGone(R.id.fl_video_img, false);
                if (data.getHeadline_pic() != null && data.getHeadline_pic().size() > 0) {
                    gridViewNine.setVisibility(View.VISIBLE);
                    gridViewNine.initData(data.getHeadline_pic());
                } else {
                    gridViewNine.setVisibility(View.GONE);
                }
            }
            zf_ll.setEnabled(true);
        } else if (itemType == 3) {
            CommonUtils.setBold(holder.getView(R.id.title));
            // An empty tid on the source thread is treated as a deleted source: the title becomes
            // a deletion notice and the relay row is disabled and greyed. Otherwise the title
            // reads "@username:subject".
            if (TextUtils.isEmpty(data.getSourcethread().getTid())) {
                holder.setText(R.id.title, "抱歉，此主题已被作者删除");
                zf_ll.setEnabled(false);
                zf_tv.setTextColor(getResources().getColor(R.color.m999999));
            } else {
                holder.setText(R.id.title, "@" + data.getSourcethread().getUsername() + ":" + data.getSourcethread().getSubject());
                zf_ll.setEnabled(true);
            }

            if (!TextUtils.isEmpty(data.getSourcethread().getList_pic())) {
                holder.setGone(R.id.coverImage, true);
                ImageLoader.loadUrl((ImageView) holder.getView(R.id.coverImage), data.getSourcethread().getList_pic());
            } else {
                holder.setGone(R.id.coverImage, false);
            }
            ImageLoader.loadUrlRound((ImageView) holder.getView(R.id.headPic_iv), data.getSourcethread().getHead_pic());
            // The source poster's V logo is shown only when the source type is 2. The dateline is
            // in seconds, and the 1000L literal keeps the product in long arithmetic; for example,
            // 1,600,000,000 becomes 1,600,000,000,000 ms.
            holder.setText(R.id.posterName_tv, data.getSourcethread().getUsername())
                    .setText(R.id.zf_content_tv, data.getMessage())
                    .setGone(R.id.logoV_iv, 2 == data.getSourcethread().getType())
                    .setText(R.id.content, data.getSourcethread().getMessage())
                    .addOnClickListener(R.id.zf_content_ll)
                    .setText(R.id.time_tv, TimeUtil.milliseconds2StringMDHM(data.getDateline() * 1000L));

        } else if (itemType == 4 || itemType == 7) {
            // Types 4 and 7 mirror type 3, but the deletion notice or "@username:message" goes
            // into the content view instead of the title.
            holder.setText(R.id.zf_content_tv, data.getMessage()).addOnClickListener(R.id.zf_content_ll);

            if (TextUtils.isEmpty(data.getSourcethread().getTid())) {
                holder.setText(R.id.content, "抱歉，此主题已被作者删除");
                zf_ll.setEnabled(false);
                zf_tv.setTextColor(getResources().getColor(R.color.m999999));
            } else {
                holder.setText(R.id.content, "@" + data.getSourcethread().getUsername() + ":" + data.getSourcethread().getMessage());
                zf_ll.setEnabled(true);

            }
            NineImageView gridViewNine=holder.getView(R.id.nine_niv);
            // Type 7 takes its cover from the source thread and hides the grid; type 4 shows the
            // source thread's images in the grid when it has any.
            if (itemType == 7) {
                ImageLoader.loadUrl((ImageView) holder.getView(R.id.coverImage), data.getSourcethread().getList_pic());
                holder.setGone(R.id.fl_video_img, true);
                gridViewNine.setVisibility(View.GONE);
            } else {
                holder.setGone(R.id.fl_video_img, false);
                if (data.getSourcethread().getHeadline_pic() != null && data.getSourcethread().getHeadline_pic().size() > 0) {
                    gridViewNine.setVisibility(View.VISIBLE);
                    gridViewNine.initData(data.getSourcethread().getHeadline_pic());
                } else {
                    gridViewNine.setVisibility(View.GONE);
                }
            }
        }
        TextView collect_tv = holder.getView(R.id.collect_tv);

        //如果是自己发布的帖子，不显示关注
        // getUid() must be non-null, because equals is called on it.
        if(getUid().equals(data.getUid())){
            collect_tv.setVisibility(View.GONE);
        }else{
            collect_tv.setVisibility(View.VISIBLE);
        }

        // Header shared by every type: posterName and posterFrom are hidden, and the second name
        // and type tip are shown. Each counter shows its value unless that value is null or "0",
        // in which case a word label is shown; for example, forwardtimes "12" shows "12" and "0"
        // shows "转发". Six child views get click listeners here; zf_content_ll was registered only
        // for types 3, 4 and 7.
        holder.setGone(R.id.posterName, false)
                .setGone(R.id.posterFrom, false)
                .setGone(R.id.posterName2, true)
                .setGone(R.id.posterName2Tip, true)
                .setGone(R.id.layoutPosterInfo, true)
                .setGone(R.id.logoV, data.getType() == 2)
                .setText(R.id.posterName, data.getUsername())
                .setGone(R.id.layoutPosterInfo, true)
                .setText(R.id.posterName2,data.getUsername())
                .setText(R.id.posterName2Tip, CommonUtils.getDynamicTypeTip(data.getD_type()))
                .setText(R.id.posterFrom,data.getAutograph())
                .setText(R.id.views_tv,"阅读"+data.getViews())
                .setText(R.id.zf_tv, (data.getForwardtimes() != null && !"0".equals(data.getForwardtimes())) ? data.getForwardtimes() : "转发")
                .setText(R.id.comment_tv, (data.getReplies() != null && !"0".equals(data.getReplies())) ? data.getReplies() : "评论")
                .setText(R.id.prise_tv,  (data.getRecommend_add() != null && !"0".equals(data.getRecommend_add())) ? data.getRecommend_add() : "赞")
                .addOnClickListener(R.id.more)
                .addOnClickListener(R.id.headPic)
                .addOnClickListener(R.id.prise_ll)
                .addOnClickListener(R.id.comment_ll)
                .addOnClickListener(R.id.zf_ll)
                .addOnClickListener(R.id.collect_tv);

        TextView prise_tv = holder.getView(R.id.prise_tv);
        // setCompoundDrawables draws using each drawable's own bounds, so the chosen icon is first
        // given bounds equal to its minimum size.
        Drawable unPrise = getResources().getDrawable(R.mipmap.prise);
        Drawable prised = getResources().getDrawable(R.mipmap.prise_h);

        // Only "1" counts as liked. "2", which doPrise sets after an unlike, null, or any other
        // value shows the unliked icon.
        if ("1".equals(data.getIs_like())) {
            prised.setBounds(0, 0, prised.getMinimumWidth(), prised.getMinimumHeight());
            prise_tv.setCompoundDrawables(prised, null, null, null); //设置左图标
        } else {

            unPrise.setBounds(0, 0, unPrise.getMinimumWidth(), unPrise.getMinimumHeight());
            prise_tv.setCompoundDrawables(unPrise, null, null, null); //设置左图标
        }

        if(data.isIsAttention()){
            holder.setText(R.id.collect_tv,"已关注");
        }else{
            holder.setText(R.id.collect_tv,"关注");
        }
    }

    @Override
    protected int getCellLayout() {
        return R.layout.item_feed;
    }

    @Override
    public void success(List<Feed> result, String message) {
        // Each page returned by loadData is passed unchanged to the base class's finishLoading.
        finishLoading(result);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Types 1, 2 and 6 open PostDetailActivity; types 3, 4 and 7 open ZFDetailActivity. Both
        // receive the tid, the row position and the feed under request code 130. Any other type
        // does nothing.
        Feed feed = (Feed) adapter.getData().get(position);
        if (feed.getItemType() == 1 || feed.getItemType() == 2 || feed.getItemType() == 6) {
            Intent intent = new Intent(mContext, PostDetailActivity.class);
            intent.putExtra("id", feed.getTid());
            intent.putExtra("position", position);
            intent.putExtra("feed", feed);
            startActivityForResult(intent, 130);
        } else if (feed.getItemType() == 3 || feed.getItemType() == 4 || feed.getItemType() == 7) {
            Intent intent = new Intent(mContext, ZFDetailActivity.class);
            intent.putExtra("id", feed.getTid());
            intent.putExtra("position", position);
            intent.putExtra("feed", feed);
            startActivityForResult(intent, 130);
        }


    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        final Feed feed = (Feed) mAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.comment_ll:
                if (feed.getItemType() == 1 || feed.getItemType() == 2 || feed.getItemType() == 6) {
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("id", feed.getTid());
                    intent.putExtra("position", position);
                    intent.putExtra("feed", feed);
                    startActivityForResult(intent, 130);
                } else if (feed.getItemType() == 3 || feed.getItemType() == 4 || feed.getItemType() == 7) {
                    Intent intent = new Intent(mContext, ZFDetailActivity.class);
                    intent.putExtra("id", feed.getTid());
                    intent.putExtra("position", position);
                    intent.putExtra("feed", feed);
                    startActivityForResult(intent, 130);
                }
                break;
            case R.id.headPic:
                // The profile screen opens only when the feed has a non-empty username.
                if(!TextUtils.isEmpty(feed.getUsername())){
                    Intent intent=new Intent(this, HomePageActivity.class);
                    intent.putExtra("username",feed.getUsername());
                    startActivity(intent);
                }
                break;
            case R.id.prise_ll:
                doPrise(feed, position);
                break;
            case R.id.zf_content_ll:
                // This opens the source thread's tid, but still passes the outer feed and its row
                // position.
                if (!TextUtils.isEmpty(feed.getSourcethread().getTid())) {
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("id", feed.getSourcethread().getTid());
                    intent.putExtra("position", position);
                    intent.putExtra("feed", feed);
                    startActivityForResult(intent, 130);
                }
                break;
            case R.id.zf_ll:
                // The relay screen is started without a request code, so no result comes back to
                // this activity.
                Intent intent = new Intent(mContext, RelayThemeActivity.class);
                intent.putExtra("feed", feed);
                startActivity(intent);
                break;
            case R.id.collect_tv:
                // The current isIsAttention flag decides whether this tap sends an unfollow or a
                // follow request.
                if(feed.isIsAttention()){
                    doUnFollow(position, feed);
                }else{
                    doFollow(position, feed);
                }
                break;
        }

    }

    /**
     * The flag is changed only after the request succeeds; notifyItemChanged then rebinds the row
     * so setCellData shows "已关注". The position is the one captured at tap time. On failure only an
     * error is shown and the feed is left unchanged.
     */
    public void doFollow(final int position, final Feed feed) {
        ApiClient.getApi().followSomeOne(feed.getUid()).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty empty, String msg) {
                feed.setIsAttention(true);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    /**
     * Mirrors doFollow: on success the flag is cleared and the row rebinds to show "关注".
     */
    public void doUnFollow(final int position, final Feed feed) {
        ApiClient.getApi().unFollowSomeOne(feed.getUid()).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty empty, String msg) {
                feed.setIsAttention(false);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    public void doPrise(final Feed feed, final int position) {
        // Liking and unliking send the same request with the same arguments. The success body is
        // not read, and the local state is flipped based on is_like. For example, is_like "1" with
        // count "5" becomes "2" and "4"; any other is_like becomes "1" and "6". A null count is
        // treated as 0.
        ApiClient.getApi().priseFeed(feed.getTid(),"",1).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty empty, String msg) {
                //更新text
                int prise = Integer.valueOf(feed.getRecommend_add() == null ? "0" : feed.getRecommend_add());
                if ("1".equals(feed.getIs_like())) {
                    feed.setIs_like("2");
                    feed.setRecommend_add(String.valueOf(prise -1));
                }else{
                    feed.setIs_like("1");
                    feed.setRecommend_add(String.valueOf(prise +1));
                }
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }
}
