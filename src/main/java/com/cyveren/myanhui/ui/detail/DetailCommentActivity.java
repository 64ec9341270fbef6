/*
 * Shows one comment as a header above a paged list of its replies, and lets the user reply, like,
 * delete or report. startActivity puts the header Comment and a post table id into the intent.
 * initData reads them back, fills the header views, sets up the adapter and starts the first load.
 * loadData then asks for each page by the header's pid and currentPage, and success passes the
 * page on. The reply target is shared state: toUname and toCommentChildId point at the header
 * until a row's "reply" moves them to that row, and a successful send resets them.
 */
package com.cyveren.myanhui.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.KeyboardUtil;
import com.judd.trump.util.TimeUtil;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Comment;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseRefreshActivity;
import com.cyveren.myanhui.ui.friends.FindFriendActivity;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;
import com.cyveren.myanhui.ui.view.PopList;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.mentionView.text.MentionTextView;
import com.cyveren.myanhui.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailCommentActivity extends BaseRefreshActivity<Comment, List<Comment>> {
    @BindView(R.id.comment_content)
    MentionEditText mCommentContent;
    @BindView(R.id.comment_cell)
    View mLayoutCommentAction;
    @BindView(R.id.headPic)
    ImageView mHeadPic;
    @BindView(R.id.iconV)
    ImageView mIconV;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.commentHead)
    MentionTextView mCommentHead;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.priseNum)
    TextView mPriseNum;
    @BindView(R.id.select_iv)
    ImageView selectIv;
    /**
     * Pid of the reply being answered, sent as the last argument of repleyComment. It is null
     * until a row's "reply" is picked and is set to "" after each successful send.
     */
    private String toCommentChildId;
    /**
     * Addressee name copied onto the next locally added reply. It starts as the header author and
     * goes back to it after every successful send.
     */
    private String toUname;
    /**
     * The comment whose replies are listed. Its pid keys the paging, reply and header-like
     * requests.
     */
    private Comment commentHeadBean;
    /**
     * Passed through unchanged to the like, reply and report requests.
     */
    private String postTableId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a user picked in FindFriendActivity (launched from select_iv with
        // REQUEST_SEARCH_RESULT) is handled. The current text is joined as a plain string, so text
        // "hi" with userName "amy" becomes "hi@amy ".
        if (resultCode == RESULT_OK && requestCode == Config.REQUEST_SEARCH_RESULT && data != null) {
            String toName = data.getStringExtra("userName");
            mCommentContent.setText(mCommentContent.getText() + "@" + toName + " ");
        }
    }

    public static void startActivity(Context context, Comment comment, String postTableId) {
        // The extra keys here must match the ones initData reads. The Comment travels as a
        // Serializable.
        Intent intent = new Intent(context, DetailCommentActivity.class);
        intent.putExtra("comment_bean", comment);
        intent.putExtra("postTableId", postTableId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_detail_comment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("评论回复");
        // commentHeadBean must be present, because the header fill below dereferences it without a
        // check.
        commentHeadBean = (Comment) getIntent().getSerializableExtra("comment_bean");
        postTableId = getIntent().getStringExtra("postTableId");
        toUname = commentHeadBean.getUsername();

        ImageLoader.loadUrlRound(mHeadPic, commentHeadBean.getHead_pic());
        mName.setText(commentHeadBean.getUsername());
        // The iconV badge is shown only for type 2, matching the row cells.
        mIconV.setVisibility(commentHeadBean.getType() == 2 ? View.VISIBLE : View.GONE);
        mCommentHead.setText(commentHeadBean.getMessage());
        mPriseNum.setText("" + commentHeadBean.getLikes());

        // dateline is in seconds and is widened to long before the multiply. For example,
        // 1600000000 becomes 1600000000000 ms instead of wrapping in int arithmetic.
        mTime.setText(TimeUtil.milliseconds2StringMDHM((long) commentHeadBean.getDateline() * 1000));
        Drawable drawable = getResources().getDrawable(commentHeadBean.getIs_like() == 1 ? R.mipmap.icon_prise_p : R.mipmap.icon_prise_n);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mPriseNum.setCompoundDrawables(drawable, null, null, null);

        // 1 dp dividers between rows, and icon_empty while the list is empty.
        initAdapter(mRecyclerView, 1, R.mipmap.icon_empty);
        autoGetData();
    }

    @Override
    protected void loadData() {
        // The page number comes from currentPage in the base class, and the reply is handled by
        // its shared myCallback.
        ApiClient.getApi().getPostCommentsLevel2(commentHeadBean.getPid(), currentPage).enqueue(myCallback);
    }

    @Override
    protected int getCellLayout() {
        return R.layout.item_comment_detail;
    }

    @Override
    protected void setCellData(BaseViewHolder helper, Comment item) {
        CommonUtils.setBold(helper.getView(R.id.name));
        ImageLoader.loadUrlRound(helper.getView(R.id.headPic), item.getHead_pic());
        // The name line reads "A 回复了 B", with the replier first and the addressee second. The
        // three child click registrations are what send row taps to onItemChildClick.
        helper.setText(R.id.name, item.getUsername() + " 回复了 " + item.getTouname())
                .setText(R.id.title, item.getMessage())
                .setText(R.id.priseNum, "" + item.getLikes())
                .setText(R.id.time, TimeUtil.milliseconds2StringMDHM((long) item.getDateline() * 1000))
                .setGone(R.id.iconV, item.getType() == 2)
                .addOnClickListener(R.id.headPic)
                .addOnClickListener(R.id.more)
                .addOnClickListener(R.id.priseNum);

        // The like icon is chosen from is_like (1 means liked) and given bounds, just as in the
        // header.
        Drawable drawable = getResources().getDrawable(item.getIs_like() == 1 ? R.mipmap.icon_prise_p : R.mipmap.icon_prise_n);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView textView = helper.getView(R.id.priseNum);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so a menu is shown. Nothing is added to it here.
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        super.onItemChildClick(adapter, view, position);
        // position indexes the adapter's current data. comment is captured final so that the popup
        // and network callbacks keep this exact object.
        final Comment comment = ((Comment) mAdapter.getData().get(position));
        if (view.getId() == R.id.more) {
            // The list is built for the current user. Index 0 is always "reply" and index 1 is
            // "delete" for the author or "report" otherwise, which is why index 1 checks the author
            // id again.
            List<String> list = new ArrayList<>();
            if (getUid().equals(comment.getAuthorid())) {
                list.add("回复TA");
                list.add("删除评论");
            } else {
                list.add("回复TA");
                list.add("举报");
            }
            new PopList(mContext, list, new PopList.ItemClick() {
                @Override
                public void click(int which, String content) {
                    // "Reply" needs a login. It then points the reply target at this row, so the
                    // next send is addressed to its author and pid.
                    if (which == 0) {
                        if (!hasLogin()) {
                            gotoActivity(LoginActivity.class);
                            return;
                        }
                        mCommentContent.requestFocus();
                        toUname = comment.getUsername();
                        toCommentChildId = comment.getPid();
                        mCommentContent.requestFocus();
                        KeyboardUtil.showKeyboard(DetailCommentActivity.this, mCommentContent);
                    } else if (which == 1) {
                        if (getUid().equals(comment.getAuthorid())) {
                            // The row is removed before the request is sent, so the list does not
                            // wait on the server, and a failed delete puts the row back.
                            mAdapter.remove(position);
                            ApiClient.getApi().deleteComment(comment.getPid()).enqueue(new MyCallback<Empty>() {
                                @Override
                                public void onSuccess(Empty data, String info) {
                                    ToastUtils.showToast("删除成功");
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    // The reinsert index is clamped to the current size. For
                                    // example, position 5 in a list that has shrunk to 3 rows puts
                                    // the comment back at index 3, the end.
                                    mAdapter.getData().add(Math.min(position, mAdapter.getData().size()), comment);
                                    mAdapter.notifyDataSetChanged();
                                    showRequestError(code, msg);
                                }
                            });
                        } else {
                            // Reporting opens ReportActivity with the row's pid, the post table id
                            // and PAGE_COMMENT.
                            Bundle bundle = new Bundle();
                            bundle.putString("pid", comment.getPid());
                            bundle.putString("posttableid", postTableId);
                            bundle.putInt("pageType", ReportActivity.PAGE_COMMENT);
                            gotoActivity(ReportActivity.class, bundle);
                        }
                    }
                }
            }).showPop(view);
        } else if (view.getId() == R.id.priseNum) {
            // The item is found again when the response arrives, since rows may have moved, and its
            // state is then flipped. is_like 2 means not liked and becomes 1 with likes+1. Anything else becomes
            // 2 with likes-1, floored at 0. For example, likes 0 with is_like 1 goes to -1 and is
            // stored as 0.
            ApiClient.getApi().priseFeed(comment.getPid(), postTableId, 2).enqueue(new MyCallback<Empty>() {
                @Override
                public void onSuccess(Empty data, String info) {
                    int at = mAdapter.getData().indexOf(comment);
                    // If the row was deleted while the request was running, the like is not shown
                    // anywhere.
                    if (at < 0) return;
                    Comment currentBean = ((Comment) mAdapter.getData().get(at));
                    if (currentBean.getIs_like() == 2) {
                        currentBean.setLikes(currentBean.getLikes() + 1);
                        currentBean.setIs_like(1);
                    } else {
                        currentBean.setLikes(currentBean.getLikes() - 1);//减为负数，直接准确转为0
                        currentBean.setIs_like(2);
                    }
                    if (currentBean.getLikes() < 0) {
                        currentBean.setLikes(0);
                    }
                    mAdapter.notifyItemChanged(at);
                }

                @Override
                public void onFailure(int code, String msg) {
                    showRequestError(code, msg);
                }
            });
        } else if (view.getId() == R.id.headPic) {
            // A tap on a row's avatar opens that row author's home page.
            HomePageActivity.startActivity(mContext, comment.getAuthorid());
        }
    }

    @Override
    public void success(List<Comment> datas, String info) {
        // Each fetched page is handed unchanged to the base class's finishLoading.
        finishLoading(datas);
    }

    /**
     * These ids are the header's own views bound on the activity. Row views with the same ids are
     * handled by onItemChildClick instead.
     */
    @OnClick({R.id.comment_send, R.id.headPic, R.id.priseNum, R.id.select_iv})
    public void bindClick(View view) {
        if (commentHeadBean == null) return;
        if (view.getId() == R.id.comment_send) {
            if (!hasLogin()) {//请求登录
                gotoActivity(LoginActivity.class);
                return;
            }
            String msg = mCommentContent.getContent();
            // Sending needs a login and non-empty content. An empty field shows a toast and makes
            // no request.
            if (TextUtils.isEmpty(msg)) {
                showToast("请先输入评论内容");
                return;
            }
            showLoadingDialog();
            // The reply always goes under the header's pid. toCommentChildId adds the row being
            // answered, if any.
            ApiClient.getApi().repleyComment(commentHeadBean.getPid(), postTableId, msg, toCommentChildId).enqueue(new MyCallback<Comment>() {
                @Override
                public void onSuccess(Comment data, String info) {
                    // The returned Comment is filled from local state before it is appended.
                    // touname is copied before toUname is reset to the header author, and the
                    // message is read from the field before the field is cleared below, so that
                    // order matters.
                    toCommentChildId = "";
                    UserInfo userInfo = AppContext.getInstance().getUserInfo();
                    data.setUsername(userInfo.getUsername());
                    data.setData_type(2);
                    data.setTouname(toUname);
                    toUname = commentHeadBean.getUsername();
                    data.setHead_pic(userInfo.getHead_pic());
                    data.setMessage(mCommentContent.getText().toString());
                    mAdapter.addData(data);
                    mCommentContent.getText().clear();
                    mCommentContent.clearFocus();
                    dismissLoadingDialog();
                    KeyboardUtil.hideKeyboard(DetailCommentActivity.this, mCommentContent);
                }

                @Override
                public void onFailure(int code, String msg) {
                    showRequestError(code, msg);
                }
            });

        } else if (view.getId() == R.id.headPic) {
            HomePageActivity.startActivity(mContext, commentHeadBean.getAuthorid());
        } else if (view.getId() == R.id.priseNum) {
            // The direction of the toggle is decided from the icon currently shown, not from
            // is_like.
            ApiClient.getApi().priseFeed(commentHeadBean.getPid(), postTableId, 2).enqueue(new MyCallback<Empty>() {
                @Override
                public void onSuccess(Empty data, String info) {
                    Drawable shownDrawable = mPriseNum.getCompoundDrawables()[0];
                    // With no left drawable there is nothing to compare against, so the header is
                    // left unchanged.
                    if (shownDrawable == null) {
                        return;
                    }
                    Drawable normalDrawable = getResources().getDrawable(R.mipmap.icon_prise_n);
                    // Drawables loaded from the same resource share a ConstantState, so equality
                    // here means the not-liked icon is showing and the tap counts as a like.
                    if (shownDrawable.getConstantState().equals(normalDrawable.getConstantState())) {
                        commentHeadBean.setLikes(commentHeadBean.getLikes() + 1);
                        commentHeadBean.setIs_like(1);
                    } else {
                        int curCount = commentHeadBean.getLikes() - 1;
                        // The count is floored at 0. For example, likes 0 goes to -1 and is stored
                        // as 0.
                        commentHeadBean.setLikes(curCount < 0 ? 0 : curCount);
                        commentHeadBean.setIs_like(2);
                    }
                    mPriseNum.setText("" + commentHeadBean.getLikes());
                    Drawable likeDrawable = getResources().getDrawable(commentHeadBean.getIs_like() == 1 ? R.mipmap.icon_prise_p : R.mipmap.icon_prise_n);
                    likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
                    mPriseNum.setCompoundDrawables(likeDrawable, null, null, null);
                }

                @Override
                public void onFailure(int code, String msg) {
                    showRequestError(code, msg);
                }
            });
        } else if (view.getId() == R.id.select_iv) {
            // Picking a friend to mention needs a login. The picked name comes back through
            // onActivityResult.
            if (hasLogin())
                gotoActivityForResult(FindFriendActivity.class, Config.REQUEST_SEARCH_RESULT);
            else gotoActivity(LoginActivity.class);
        }
    }

    /**
     * Reports the header comment with PAGE_COMMENT, the same extras a row uses for "report".
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (commentHeadBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("pid", commentHeadBean.getPid());
            bundle.putString("posttableid", postTableId);
            bundle.putInt("pageType", ReportActivity.PAGE_COMMENT);
            gotoActivity(ReportActivity.class, bundle);
        }
        // Returns false whether or not a report screen was opened.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and connects bindClick. Those fields stay null until this has
        // run.
        ButterKnife.bind(this);
    }
}
