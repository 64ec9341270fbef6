/*
 * Shows the comment list for one video or post, taking its id and kind from the fragment
 * arguments, and handles replying, liking, deleting, reporting and paging. loadData fetches the
 * current page, success hands it to the list, and setCellData draws each row with its first reply
 * and like state. Taps on parts of a row reach onItemChildClick, which stores the tapped comment
 * in a field. replyComment later sends reply text against that stored comment, then closes the
 * host activity's editor and updates its count. Paging is manual: the last row can show a
 * load-more strip that advances the page and reloads.
 */
package com.cyveren.myanhui.ui.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.TimeUtil;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Comment;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseRefreshFragment;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;
import com.cyveren.myanhui.ui.view.PopList;
import com.cyveren.myanhui.ui.view.RecommendView;
import com.cyveren.myanhui.util.ToastUtils;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentFragment extends BaseRefreshFragment<Comment, List<Comment>> {

    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    /**
     * Set in onCreateView and released in onDestroyView; releasing nulls the bound views, which is
     * what success checks before touching the layout.
     */
    Unbinder unbinder;
    private Comment comment;
    private String id;//视频id、帖子id
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.recommend_view)
    RecommendView recommendView;


    /**
     * Sent unchanged as "0" with every like, report and reply request made here.
     */
    private String posttableid = "0";
    /**
     * The value "zf" makes the host activity be treated as ZFDetailActivity; any other value
     * treats it as PostDetailActivity.
     */
    private String type;

    @Override
    protected int getCellLayout() {
        return R.layout.item_comment_with_child;
    }

    @Override
    public boolean setCanRefresh() {
        return false;
    }

    @Override
    public boolean setCanLoadMore() {
        return false;
    }

    /**
     * Adapter index of the row whose load-more strip was tapped, so success can redraw that row
     * and recheck its strip.
     */
    private int position;
    /**
     * Holds only the most recent page, so the load-more decision reflects that page's size and not
     * the whole list.
     */
    private List<Comment> comments;

    /**
     * Pull-to-refresh and automatic load-more are both off, so this first request and the
     * load-more strip are the only ways pages are fetched.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getArguments().getString("id");
        type = getArguments().getString("type");
        initAdapter(mRecyclerView, 1);
        loadData();
        recommendView.initData(id);
    }

    @Override
    protected void loadData() {
        ApiClient.getApi().getPostCommentsNew(id, currentPage, 1).enqueue(myCallback);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_coment;
    }

    @Override
    protected void setCellData(BaseViewHolder holder, Comment item) {
        CommonUtils.setBold(holder.getView(R.id.name));
        ImageLoader.loadUrlRound(((ImageView) holder.getView(R.id.headPic)), item.getHead_pic());
        holder.setText(R.id.name, item.getUsername())
                .setText(R.id.title, item.getMessage())
                .setText(R.id.priseNum, item.getLikes() + "")
                .setText(R.id.time, TimeUtil.milliseconds2StringMDHM(item.getDateline() * 1000L))
                .setGone(R.id.iconV, item.getType() == 2)
                .addOnClickListener(R.id.headPic)
                .addOnClickListener(R.id.more)
                .addOnClickListener(R.id.priseNum)
                .addOnClickListener(R.id.llLoadMore);
        // Only the first reply is drawn. For example, childrenNum 3 with one reply in the list
        // shows that reply plus the link "共3条回复>".
        if (item.getChildrenNum() > 0 && item.getChildren() != null && item.getChildren().size() > 0) {
            Comment.ChildrenBean child = item.getChildren().get(0);
            holder.setGone(R.id.layoutCommentChild, true)
                    .setText(R.id.childName, child.getName())
                    .setText(R.id.childContent, child.getMessageX())
                    .setGone(R.id.childMore, item.getChildrenNum() > 0)
                    .setText(R.id.childMore, "共" + item.getChildrenNum() + "条回复>")
                    .addOnClickListener(R.id.childMore)
                    .addOnClickListener(R.id.childName);
        } else {
            holder.setGone(R.id.layoutCommentChild, false);
        }

        // is_like 1 shows the pressed icon, and any other value the plain one. setBounds is
        // required because setCompoundDrawables draws nothing without bounds.
        Drawable drawable = getResources().getDrawable(item.getIs_like() == 1 ? R.mipmap.icon_prise_p : R.mipmap.icon_prise_n);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) holder.getView(R.id.priseNum)).setCompoundDrawables(drawable, null, null, null);
        LinearLayout llLoadMore = holder.getView(R.id.llLoadMore);
        // Hidden first because rows are recycled and a reused holder may still show the strip.
        llLoadMore.setVisibility(View.GONE);
        // Only the final row can offer more. If the last page had 10 or more comments the strip
        // appears; with 7 it stays hidden, since a short page means nothing more to fetch.
        if (holder.getAdapterPosition() == mAdapter.getItemCount() - 1) {
            if (comments != null && comments.size() >= 10) {
                llLoadMore.setVisibility(View.VISIBLE);
            } else {
                llLoadMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void success(List<Comment> list, String requestLabel) {
        // A null view means the layout was already unbound, so a late response is ignored.
        if (llNoData == null) {
            return;
        }
        llNoData.setVisibility(View.GONE);
        // The empty notice appears only when the first page is empty; an empty later page just
        // adds nothing.
        if (currentPage == 1 && list.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        }
        comments = list;
        finishLoading(list);
        // Redraws the row where load-more was tapped so its strip is hidden now that it is no
        // longer last.
        mAdapter.notifyItemChanged(position);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int pos) {
        super.onItemChildClick(adapter, view, pos);

        try {
            // Kept in a field so replyComment later replies to the row tapped last.
            comment = mAdapter.getData().get(pos);
            if (comment == null) {
                return;
            }
            if (view.getId() == R.id.more) {
                List<String> data = new ArrayList<>();
                // Authors get delete and others get report. Both menus put reply at index 0 and
                // the other action at 1, which is how click below tells them apart.
                if (getUid().equals(comment.getAuthorid())) {
                    data.add("回复TA");
                    data.add("删除评论");
                } else {
                    data.add("回复TA");
                    data.add("举报");
                }
                new PopList(mContext, data, new PopList.ItemClick() {
                    @Override
                    public void click(int which, String content) {
                        // Reply only opens the host's editor. The text comes back through
                        // replyComment, which uses the comment stored above.
                        if (which == 0) {
                            if ("zf".equals(type)) {
                                ((ZFDetailActivity) getActivity()).showHideEdit(true, 1);
                            } else {
                                ((PostDetailActivity) getActivity()).showHideEdit(true, 1);
                            }
                        } else if (which == 1) {
                            if (getUid().equals(comment.getAuthorid())) {
                                // The row is removed before the server answers, and a failed
                                // delete puts it back.
                                final Comment removed = comment;
                                adapter.remove(pos);
                                ApiClient.getApi().deleteComment(comment.getPid()).enqueue(new MyCallback<Empty>() {
                                    @Override
                                    public void onSuccess(Empty data, String requestLabel) {
                                        ToastUtils.showToast("删除成功");
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String msg) {
                                        // Puts the row back at its old index, capped at the list
                                        // size. If pos was 5 but the list now has 3 rows, it goes
                                        // in at index 3, the end.
                                        adapter.getData().add(Math.min(pos, adapter.getData().size()), removed);
                                        adapter.notifyDataSetChanged();
                                        showRequestError(errorCode, msg);
                                    }
                                });

                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("pid", comment.getPid());
                                bundle.putString("posttableid", posttableid);
                                bundle.putInt("pageType", ReportActivity.PAGE_COMMENT);
                                gotoActivity(ReportActivity.class, bundle);
                            }
                        }
                    }
                }).showPop(view);
            } else if (view.getId() == R.id.priseNum) {
                // The same request serves both like and unlike. The result is applied locally only
                // after the server accepts it.
                ApiClient.getApi().priseFeed(comment.getPid(), posttableid, 2).enqueue(new MyCallback<Empty>() {
                    @Override
                    public void onSuccess(Empty data, String requestLabel) {
                        // Reads the row again at pos when the callback runs, rather than using the
                        // comment stored when the tap happened.
                        Comment comment = mAdapter.getData().get(pos);
                        // is_like 2 means not yet liked, so the count rises and the row becomes
                        // liked; otherwise it falls and flips back to 2.
                        if (comment.getIs_like() == 2) {
                            comment.setLikes(comment.getLikes() + 1);
                            comment.setIs_like(1);
                        } else {
                            comment.setLikes(comment.getLikes() - 1);
                            comment.setIs_like(2);
                        }
                        // Floors the count at zero. For example, unliking with likes at 0 gives
                        // -1, which is reset to 0.
                        if (comment.getLikes() < 0) {
                            comment.setLikes(0);
                        }
                        mAdapter.notifyItemChanged(pos);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showRequestError(errorCode, msg);
                    }
                });
            } else if (view.getId() == R.id.headPic) {
                HomePageActivity.startActivity(mContext, comment.getAuthorid());
            } else if (view.getId() == R.id.childName) {
                // This control can only be tapped while the reply block is visible, and
                // setCellData shows that block only when the list has at least one reply.
                Comment.ChildrenBean child = comment.getChildren().get(0);
                HomePageActivity.startActivity(mContext, child.getUid());
            } else if (view.getId() == R.id.childMore) {
                DetailCommentActivity.startActivity(mContext, comment, posttableid);
            } else if (view.getId() == R.id.llLoadMore) {
                // Records the row so success can refresh it. The page number advances before the
                // fetch because loadData reads currentPage.
                position = pos;
                currentPage++;
                loadData();
            }
        } catch (Exception e) {
            KLog.d("e=" + e.getMessage());
        }
    }

    /**
     * Does nothing when no row has been tapped yet or the stored comment has no pid, so no request
     * goes out.
     */
    public void replyComment(final String content) {
        if (comment == null) {
            return;
        }
        final String pid = comment.getPid();
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        ApiClient.getApi().repleyComment(pid, posttableid, content, "").enqueue(new MyCallback<Comment>() {
            @Override
            public void onSuccess(Comment data, String requestLabel) {
                try {
                    // Updates the stored comment in place with a local reply carrying the current
                    // user's name. setCellData draws only the first reply, so the new one shows in
                    // the row only if it was the first.
                    comment.setChildrenNum(comment.getChildrenNum() + 1);
                    List<Comment.ChildrenBean> children = comment.getChildren();
                    if (children == null) {
                        children = new ArrayList<>();
                        comment.setChildren(children);
                    }
                    Comment.ChildrenBean child = new Comment.ChildrenBean();
                    child.setName(AppContext.getInstance().getUserInfo().getUsername());
                    child.setMessageX(content);
                    children.add(child);
                    mAdapter.notifyDataSetChanged();
                    dismissLoadingDialog();
                    if ("zf".equals(type)) {
                        ((ZFDetailActivity) getActivity()).showHideEdit(false, 1);
                        ((ZFDetailActivity) getActivity()).changeComNum();
                    } else {
                        ((PostDetailActivity) getActivity()).showHideEdit(false, 1);
                        ((PostDetailActivity) getActivity()).changeComNum();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showRequestError(errorCode, msg);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views through the unbinder created in onCreateView.
        unbinder.unbind();
    }

}
