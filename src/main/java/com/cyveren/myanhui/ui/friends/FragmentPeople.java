/*
 * Shows the user results of a search as a refreshable list, loading pages of matches for the
 * current key and drawing each user with avatar, counts, badge, follow button and a highlighted
 * matching name. The key arrives through the "argument" extra set by newInstance, and refresh can
 * replace it later. BaseRefreshFragment drives paging: loadData asks for page currentPage and
 * hands the users to finishLoading or the error to failure. Tapping a row opens that user's home
 * page. Tapping the follow button sends a follow or unfollow request and updates the row in place
 * once the server confirms it.
 */
package com.cyveren.myanhui.ui.friends;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.SearchResult;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseRefreshFragment;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;

import java.util.List;

public class FragmentPeople extends BaseRefreshFragment<UserInfo, List<UserInfo>> {

    /**
     * Current search term, sent with every page request and reused by setCellData to highlight
     * matching names.
     */
    private String searchKey;

    /**
     * Stores the key under "argument", which initData reads back; a fragment created any other way
     * has no such argument.
     */
    public static FragmentPeople newInstance(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("argument", key);
        FragmentPeople fragmentPeople = new FragmentPeople();
        fragmentPeople.setArguments(bundle);
        return fragmentPeople;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        searchKey = getArguments().getString("argument");
        initAdapter(mRecyclerView, 1, R.mipmap.icon_empty);
        // Loading starts only after the key and adapter are in place, since loadData reads
        // searchKey and its results fill mAdapter.
        autoGetData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.swipe_recycler;
    }

    @Override
    protected int getCellLayout() {
        return R.layout.item_people;
    }

    /**
     * Lets the host rerun the search with a new term on the same fragment rather than creating a
     * new one.
     */
    public void refresh(String key) {
        searchKey = key;
        autoGetData();
    }

    @Override
    public void success(List<UserInfo> data, String msg) {

    }

    @Override
    protected void loadData() {
        // Each response fills one page; a failure goes to the base class's failure handler with
        // the server's code and message.
        ApiClient.getApi()
                .doSearch(searchKey, currentPage)
                .enqueue(new MyCallback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult data, String msg) {
                        finishLoading(data.getUsers());
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        failure(errorCode, msg);
                    }
                });
    }

    @Override
    protected void setCellData(BaseViewHolder holder, UserInfo data) {
        ImageLoader.loadUrlRound(this, holder.getView(R.id.headPic), data.getHead_pic());

        TextView name = holder.getView(R.id.name);
        CommonUtils.setBold(name);
        // The button's text, background and text colour all follow getIs_attention(). A value of 1
        // means followed: "取消关注" on a filled background with white text. Any other value shows
        // "关注TA" with a bordered background and theme-coloured text. setGone shows a view when its
        // flag is true, so the badge appears only for type 2 and the button always appears.
        holder.setText(R.id.name, data.getUsername())
                .setText(R.id.sign, data.getAutograph())
                .setText(R.id.tip, data.getPosts() + "个主题 · " + data.getFans() + "个粉丝")
                .setGone(R.id.iconV, data.getType() == 2)
                .setGone(R.id.action, true)
                .setText(R.id.action, data.getIs_attention() == 1 ? "取消关注" : "关注TA")
                .setBackgroundRes(R.id.action, data.getIs_attention() == 1 ? R.drawable.bg_solid_theme5 : R.drawable.bg_solid_white_border_theme5)
                .setTextColor(R.id.action, ContextCompat.getColor(mContext,data.getIs_attention()==1? R.color.white:R.color.theme_color))
                .addOnClickListener(R.id.action);
        //搜索关键字高亮
        if (!TextUtils.isEmpty(data.getUsername()) && !TextUtils.isEmpty(searchKey)) {
            // Both strings are lower-cased so the match ignores case, and only the first
            // occurrence is coloured. Example: key "Ann" and username "JoANNa" give
            // "joanna".indexOf("ann") = 2, so characters 2 to 5 ("ANN") turn red in the
            // original-case name.
            String searchString = searchKey.toLowerCase();
            int start = data.getUsername().toLowerCase().indexOf(searchString);
            // When the name does not contain the key, the plain text set above stays unchanged.
            if (start >= 0) {
                SpannableStringBuilder style = new SpannableStringBuilder(data.getUsername());
                style.setSpan(new ForegroundColorSpan(Color.RED), start, start + searchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                name.setText(style);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Row and child taps look up the user in mAdapter by the adapter position passed in.
        UserInfo data = mAdapter.getItem(position);
        HomePageActivity.startActivity(mContext, data.getUid());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        UserInfo data = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.action:
                TextView actionView = view.findViewById(R.id.action);
                // The button's current text, not getIs_attention(), picks the request. A
                // successful follow or unfollow updates the view and the UserInfo.
                if ("取消关注".equals(actionView.getText().toString())) {
                    doUnFollow(actionView,data);
                } else if ("关注TA".equals(actionView.getText().toString())) {
                    doFollow(actionView,data);
                }
                break;
        }
    }

    /**
     * 关注朋友
     */
    public void doFollow(TextView actionView,UserInfo user) {
        // The row changes only in onSuccess, after the server confirms, so the button and the
        // UserInfo stay in step with the server.
        showLoadingDialog();
        ApiClient.getApi()
                .followSomeOne(user.getUid())
                .enqueue(new MyCallback<Empty>() {
                    @Override
                    public void onSuccess(Empty data, String msg) {
                        dismissLoadingDialog();
                        // The UserInfo is updated as well as the view so the state survives
                        // rebinding after scrolling, since setCellData reads getIs_attention().
                        user.setIs_attention(1);
                        actionView.setText("取消关注");
                        actionView.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                        actionView.setBackgroundResource(R.drawable.bg_solid_theme5);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showRequestError(errorCode, msg);
                    }
                });
    }

    /**
     * 取消关注朋友
     */
    public void doUnFollow(TextView actionView,UserInfo user) {
        // Counterpart of doFollow: on success it sets is_attention to 0 and restores the
        // unfollowed look that setCellData uses.
        showLoadingDialog();
        ApiClient.getApi()
                .unFollowSomeOne(user.getUid())
                .enqueue(new MyCallback<Empty>() {
                    @Override
                    public void onSuccess(Empty data, String msg) {
                        dismissLoadingDialog();
                        user.setIs_attention(0);
                        actionView.setText("关注TA");
                        actionView.setTextColor(ContextCompat.getColor(mContext,R.color.theme_color));
                        actionView.setBackgroundResource(R.drawable.bg_solid_white_border_theme5);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showRequestError(errorCode, msg);
                    }
                });
    }
}
