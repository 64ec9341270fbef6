/*
 * Shows a paged feed of posts tagged with one hashtag topic, and only for a logged-in user.
 * initData either sends the user to login, whose result onActivityResult uses to rebuild or close
 * the screen, or it wraps the "topic" extra in '#' marks, builds the multi-type adapter and starts
 * the first fetch. loadData sends the topic and currentPage to searchTopic, and success passes the
 * returned list to finishLoading. setCellData draws each row by its item type. Taps on rows and
 * their child views open detail, repost or profile screens, or send follow and like requests that
 * change the Feed in place and redraw that row.
 */
package com.cyveren.myanhui.ui.mine.info;

import android.app.Activity;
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

import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.cyveren.myanhui.ui.main.MainHeaderActivity;
import com.cyveren.myanhui.ui.main.RelayThemeActivity;
import com.cyveren.myanhui.ui.view.NineImageView;

import java.util.ArrayList;
import java.util.List;

public class TopicListtActivity extends BaseRefreshActivity<Feed, List<Feed>> {

    /**
     * Hashtag with '#' marks added, set in initData; it is the title, the search query and the
     * extra passed to MainHeaderActivity.
     */
    private String topic;

    /**
     * REQUEST_LOGIN is the login screen started from initData. Success rebuilds the page; any
     * other result closes it, so the list is never shown while logged out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Config.REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                initData(null);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_topic_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When logged out, the adapter is never created here and nothing is fetched until login
        // returns RESULT_OK.
        if (hasLogin()) {
            topic = getIntent().getStringExtra("topic");
            // For example, the extra "food" becomes "#food#". If the extra is absent, string
            // concatenation gives "#null#".
            topic = "#" + topic + "#";
            initTitle(topic);
            initMultiAdapter();
            autoGetData();
        } else {
            // The outcome arrives in onActivityResult under REQUEST_LOGIN.
            startActivityForResult(new Intent(mContext, LoginActivity.class), Config.REQUEST_LOGIN);
        }
    }

    private void initMultiAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Puts a 10dp gap in recyclerDividerColor between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, CommonUtils.dp2px(mContext, 10.0F), ContextCompat.getColor(mContext, R.color.recyclerDividerColor)));
        mAdapter = new MultipleItemQuickAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Lets a header and the empty view show at the same time, so the empty icon appears when a
        // search returns nothing.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(mContext, R.mipmap.icon_empty));
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Turns load-more off when the first page does not fill the screen, so a short result does
        // not trigger a second request.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void loadData() {
        // The server gets the wrapped form, such as "#food#", together with the page number.
        ApiClient.getApi().searchTopic(topic, currentPage).enqueue(topicCallback);
    }

    @Override
    protected void setCellData(BaseViewHolder helper, Feed item) {
        // The type picks the layout registered in MultipleItemQuickAdapter. zf_ll, zf_tv and
        // headPic are looked up for every type, so every one of those layouts must contain them.
        int type = helper.getItemViewType();
        LinearLayout zfLayout = helper.getView(R.id.zf_ll);
        TextView zfTv = helper.getView(R.id.zf_tv);
        // Rows are recycled, and a deleted-source repost greys this text, so it is reset to black
        // before each bind.
        zfTv.setTextColor(getResources().getColor(R.color.black));
        ImageLoader.loadUrlRound(((ImageView) helper.getView(R.id.headPic)), item.getHead_pic());
        // Type 1 is a post with a title, body and optional cover image.
        if (type == 1) {
            CommonUtils.setBold(helper.getView(R.id.title));
            helper.setText(R.id.title, item.getSubject())
                    .setText(R.id.content, item.getMessage());
            if (!TextUtils.isEmpty(item.getList_pic())) {
                // BaseViewHolder.setGone takes visibility: true shows the view and false hides it.
                helper.setGone(R.id.coverImage, true);
                ImageLoader.loadUrl(((ImageView) helper.getView(R.id.coverImage)), item.getList_pic());
            } else {
                helper.setGone(R.id.coverImage, false);
            }
            zfLayout.setEnabled(true);
        } else if (type == 2 || type == 6) {
            helper.setText(R.id.content, item.getMessage());
            NineImageView nineImageView = helper.getView(R.id.nine_niv);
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
            zfLayout.setEnabled(true);
        } else if (type == 3) {
            CommonUtils.setBold(helper.getView(R.id.title));
            // An empty source tid marks a deleted original. The title shows a notice that the
            // author deleted the topic, and the repost button is disabled and greyed.
            if (TextUtils.isEmpty(item.getSourcethread().getTid())) {
                helper.setText(R.id.title, "抱歉，此主题已被作者删除");
                zfLayout.setEnabled(false);
                zfTv.setTextColor(getResources().getColor(R.color.m999999));
            } else {
                helper.setText(R.id.title, "@" + item.getSourcethread().getUsername() + ":" + item.getSourcethread().getSubject());
                zfLayout.setEnabled(true);
            }
            if (!TextUtils.isEmpty(item.getSourcethread().getList_pic())) {
                helper.setGone(R.id.coverImage, true);
                ImageLoader.loadUrl(((ImageView) helper.getView(R.id.coverImage)), item.getSourcethread().getList_pic());
            } else {
                helper.setGone(R.id.coverImage, false);
            }
            ImageLoader.loadUrlRound(((ImageView) helper.getView(R.id.headPic_iv)), item.getSourcethread().getHead_pic());
            helper.setText(R.id.posterName_tv, item.getSourcethread().getUsername())
                    .setText(R.id.zf_content_tv, item.getMessage())
                    .setGone(R.id.logoV_iv, 2 == item.getSourcethread().getType())
                    .setText(R.id.content, item.getSourcethread().getMessage())
                    .addOnClickListener(R.id.zf_content_ll)
                    .setText(R.id.time_tv, TimeUtil.milliseconds2StringMDHM(item.getDateline() * 1000L));
        } else if (type == 4 || type == 7) {
            helper.setText(R.id.zf_content_tv, item.getMessage())
                    .addOnClickListener(R.id.zf_content_ll);
            if (TextUtils.isEmpty(item.getSourcethread().getTid())) {
                helper.setText(R.id.content, "抱歉，此主题已被作者删除");
                zfLayout.setEnabled(false);
                zfTv.setTextColor(getResources().getColor(R.color.m999999));
            } else {
                helper.setText(R.id.content, "@" + item.getSourcethread().getUsername() + ":" + item.getSourcethread().getMessage());
                zfLayout.setEnabled(true);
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
        // Footer shared by all types. A null or "0" counter shows its label instead ("转发" repost,
        // "评论" comment, "赞" like), so 12 replies show "12" and 0 shows "评论". The follow button
        // shows only when the poster's uid differs from the current user's.
        helper.setGone(R.id.layoutPosterInfo, true)
                .setText(R.id.posterName, item.getUsername())
                .setText(R.id.posterFrom, item.getAutograph())
                .setGone(R.id.logoV, 2 == item.getType())
                .setText(R.id.views_tv, "阅读" + item.getViews())
                .setText(R.id.zf_tv, (item.getForwardtimes() != null && !"0".equals(item.getForwardtimes()) ? item.getForwardtimes() : "转发"))
                .setText(R.id.comment_tv, (item.getReplies() != null && !"0".equals(item.getReplies()) ? item.getReplies() : "评论"))
                .setText(R.id.prise_tv, (item.getRecommend_add() != null && !"0".equals(item.getRecommend_add()) ? item.getRecommend_add() : "赞"))
                .setText(R.id.time, TimeUtil.milliseconds2StringMDHM(item.getDateline() * 1000L))
                .setGone(R.id.collect_tv, !getUid().equals(item.getUid()))
                .addOnClickListener(R.id.more)
                .addOnClickListener(R.id.headPic)
                .addOnClickListener(R.id.prise_ll)
                .addOnClickListener(R.id.comment_ll)
                .addOnClickListener(R.id.zf_ll)
                .addOnClickListener(R.id.collect_tv);
        TextView prise_tv = helper.getView(R.id.prise_tv);
        // Both drawables are loaded on every bind. setBounds is required because
        // setCompoundDrawables draws at the drawable's own bounds, and without them the icon would
        // have zero size.
        Drawable unPrise = getResources().getDrawable(R.mipmap.prise);
        Drawable prised = getResources().getDrawable(R.mipmap.prise_h);
        // "1" means liked. doPrise toggles this between "1" and "2".
        if ("1".equals(item.getIs_like())) {
            prised.setBounds(0, 0, prised.getMinimumWidth(), prised.getMinimumHeight());
            prise_tv.setCompoundDrawables(prised, null, null, null);
        } else {
            unPrise.setBounds(0, 0, unPrise.getMinimumWidth(), unPrise.getMinimumHeight());
            prise_tv.setCompoundDrawables(unPrise, null, null, null);
        }
        // "已关注" means already followed and "关注" means follow. The flag is flipped by doFollow and
        // doUnFollow after the server answers.
        if (item.isIsAttention()) {
            helper.setText(R.id.collect_tv, "已关注");
        } else {
            helper.setText(R.id.collect_tv, "关注");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Feed feed = (Feed) mAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.collect_tv:
                if (feed.isIsAttention()) {
                    doUnFollow(position, feed);
                } else {
                    doFollow(position, feed);
                }
                break;
            case R.id.headPic:
                if (!TextUtils.isEmpty(feed.getUid())) {
                    HomePageActivity.startActivity(mContext, feed.getUid());
                }
                break;
            case R.id.comment_ll:
                // Original posts (types 1, 2, 6) open PostDetailActivity and reposts (3, 4, 7)
                // open ZFDetailActivity. Any other type does nothing. This class's
                // onActivityResult only reacts to REQUEST_LOGIN, so request code 130 goes to
                // super.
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
            case R.id.zf_ll:
                // The repost screen is started without waiting for a result, so the counter here
                // stays the same until the row is reloaded.
                Intent intent = new Intent(mContext, RelayThemeActivity.class);
                intent.putExtra("feed", feed);
                startActivity(intent);
                break;
            case R.id.prise_ll:
                doPrise(feed, position);
                break;
            // The quoted source block in a repost row always opens PostDetailActivity with the
            // source's tid, whatever the source's type.
            case R.id.zf_content_ll:
                // Reuses the intent variable declared in the zf_ll case, because all cases of a
                // switch share one scope.
                intent = new Intent(mContext, PostDetailActivity.class);
                intent.putExtra("id", feed.getSourcethread().getTid());
                intent.putExtra("position", position);
                intent.putExtra("feed", feed);
                startActivityForResult(intent, 130);
                break;
        }
    }

    /**
     * The flag changes only after the server confirms. The position captured at tap time picks the
     * row to redraw.
     */
    public void doFollow(final int position, final Feed feed) {
        ApiClient.getApi().followSomeOne(feed.getUid())
                .enqueue(new MyCallback<Empty>() {
                    @Override
                    public void onSuccess(Empty response, String message) {
                        feed.setIsAttention(true);
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        showRequestError(errorCode, message);
                    }
                });
    }

    public void doUnFollow(final int position, final Feed feed) {
        ApiClient.getApi().unFollowSomeOne(feed.getUid())
                .enqueue(new MyCallback<Empty>() {
                    @Override
                    public void onSuccess(Empty response, String message) {
                        feed.setIsAttention(false);
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        showRequestError(errorCode, message);
                    }
                });
    }

    /**
     * The same request is sent to like and to unlike, and the current is_like decides the local
     * toggle on success. For example, count "5", not liked, becomes "6" and "1"; a second tap
     * gives "5" and "2". A non-numeric count makes Integer.valueOf throw.
     */
    public void doPrise(final Feed item, final int position) {
        ApiClient.getApi().priseFeed(item.getTid(), "", 1)
                .enqueue(new MyCallback<Empty>() {
                    @Override
                    public void onSuccess(Empty response, String message) {
                        // A null count counts as zero.
                        int prise = Integer.valueOf(item.getRecommend_add() == null ? "0" : item.getRecommend_add());
                        if ("1".equals(item.getIs_like())) {
                            item.setIs_like("2");
                            item.setRecommend_add((prise - 1) + "");
                        } else {
                            item.setIs_like("1");
                            item.setRecommend_add((prise + 1) + "");
                        }
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        showRequestError(errorCode, message);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Same routing as the comment_ll case in onItemChildClick.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the post_topic_ll click through TopicListtActivity_ViewBinding. The layout must
        // already be set by then, since the binding requires that view to exist.
        ButterKnife.bind(this);
    }

    /**
     * Passes the '#'-wrapped topic under the key "topic".
     */
    @OnClick(R.id.post_topic_ll)
    public void onViewClicked(View view) {
        Bundle data = new Bundle();
        data.putString("topic", topic);
        gotoActivity(MainHeaderActivity.class, data);
    }

    @Override
    public void success(List<Feed> response, String message) {
        // Sends the page of results to the base class's finishLoading.
        finishLoading(response);
    }

    @Override
    protected int getCellLayout() {
        return R.layout.item_feed;
    }

    /**
     * Feed.getItemType picks one of the six layouts registered here.
     */
    public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<Feed, BaseViewHolder> {

        public MultipleItemQuickAdapter() {
            // Starts with an empty list, which is filled through finishLoading.
            super(new ArrayList<Feed>());
            // Type 1 uses getCellLayout(). Types 2 and 6 share one layout, and so do 4 and 7;
            // 3 has its own.
            addItemType(1, getCellLayout());
            addItemType(2, R.layout.item_feed_wtt);
            addItemType(3, R.layout.item_feed_zfc);
            addItemType(4, R.layout.item_feed_zfw);
            addItemType(6, R.layout.item_feed_wtt);
            addItemType(7, R.layout.item_feed_zfw);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Feed item) {
            // All binding happens in the activity's setCellData, which can use the activity's
            // resources and getUid.
            setCellData(helper, item);
        }

    }
}
