/*
 * Shows one user's followed-users list or fan list, page by page, and lets the viewer follow or
 * unfollow each entry. The "uid" and "pageType" extras read in initData fix whose list it is and
 * which of the two requests loadData sends. loadData passes the base class's myCallback and
 * currentPage, and the list that reaches success is handed to finishLoading. setCellData draws
 * each row from the item's flags. The action button's text picks doFollow or doUnFollow, which
 * change that text and the flag only after the server succeeds.
 */
package com.cyveren.myanhui.ui.mine.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseRefreshActivity;

import java.util.List;

public class FansListActivity extends BaseRefreshActivity<UserInfo, List<UserInfo>> {

    /**
     * Values for the "pageType" extra. 0, the default when the extra is missing, makes initData
     * stop before any title or load is set up.
     */
    public static final int PAGE_FOLLOW = 1;
    public static final int PAGE_FANS = 2;

    private int currentPageType;
    private String targetUid;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_normal_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The user whose list is shown. It is passed to both list requests as is.
        targetUid = getIntent().getStringExtra("uid");
        currentPageType = getIntent().getIntExtra("pageType",0);
        // Only 0 is rejected here. Any other value besides PAGE_FOLLOW and PAGE_FANS gets an empty
        // title, and loadData then sends nothing.
        if(currentPageType == 0){
            showToast("缺少传递参数");
            return;
        }
        initTitle(currentPageType == PAGE_FOLLOW ? "TA关注的" : (currentPageType == PAGE_FANS ? "TA的粉丝" : ""));
        initAdapter(mRecyclerView,1,R.mipmap.icon_empty);
        autoGetData();
    }

    @Override
    protected void loadData() {
        // currentPage comes from the base class, so paging is driven there. Both branches share
        // myCallback, which leads to success.
        if(currentPageType == PAGE_FOLLOW){
            ApiClient.getApi().getFollowersOthers(targetUid,currentPage).enqueue(myCallback);
        }else if(currentPageType == PAGE_FANS){
            ApiClient.getApi().getFansOthers(targetUid,currentPage).enqueue(myCallback);
        }
    }

    @Override
    protected int getCellLayout() {
        return R.layout.item_fans;
    }

    @Override
    protected void setCellData(BaseViewHolder helper, UserInfo item) {
        CommonUtils.setBold(helper.getView(R.id.name));
        ImageLoader.loadUrlRound(helper.getView(R.id.headPic), item.getHead_pic());
        // is_attention == 1 picks the unfollow label, white text and the filled background; any
        // other value picks the follow label, theme-colour text and the bordered background. The
        // mutual badge depends on both is_attention and is_attentionme being 1, and iconV on type
        // == 2.
        helper.setText(R.id.name, item.getUsername())
                .setText(R.id.sign, item.getAutograph())
                .addOnClickListener(R.id.action)
                .setGone(R.id.follow_eachother, item.getIs_attention() == 1 && item.getIs_attentionme() == 1)
                .setGone(R.id.action, true)
                .setGone(R.id.iconV, item.getType() == 2)
                .setText(R.id.action, item.getIs_attention() == 1 ? "取消关注" : "关注TA")
                .setTextColor(R.id.action, ContextCompat.getColor(mContext,item.getIs_attention() == 1 ? R.color.white : R.color.theme_color))
                .setBackgroundRes(R.id.action,item.getIs_attention() == 1 ? R.drawable.bg_solid_theme5 : R.drawable.bg_solid_white_border_theme5);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        if(view.getId() == R.id.action){
            // The item is read from the adapter's data by the clicked position, and the cast
            // relies on the adapter holding UserInfo items.
            UserInfo userInfo = (UserInfo) mAdapter.getData().get(position);
            TextView actionView = view.findViewById(R.id.action);
            String otherUid;
            // The followed-users list keeps the other person's id in auid, while the fan list
            // keeps it in uid. Using the wrong one would follow or open the wrong user.
            if(currentPageType == PAGE_FOLLOW) {
                otherUid = userInfo.getAuid();
            }else {
                otherUid = userInfo.getUid();
            }
            // The request is chosen from the button's current label, not from the item's flag. A
            // label matching neither string does nothing.
            if ("取消关注".equals(actionView.getText().toString())) {
                doUnFollow(actionView,otherUid,userInfo);
            } else if ("关注TA".equals(actionView.getText().toString())) {
                doFollow(actionView,otherUid,userInfo);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        UserInfo userInfo = (UserInfo) mAdapter.getData().get(position);
        String uid;
        // Uses the same auid/uid split as the action button, so the opened profile is the row's
        // user.
        if(currentPageType == PAGE_FOLLOW) {
            uid = userInfo.getAuid();
        }else {
            uid = userInfo.getUid();
        }
        HomePageActivity.startActivity(mContext,uid);
    }

    /**
     * Changes the tapped button's text, colour and background, and the item's follow flag, which
     * a rebind reads.
     */
    public void doFollow(final TextView actionView,String otherUid,final UserInfo userInfo) {
        showLoadingDialog();
        ApiClient.getApi().followSomeOne(otherUid).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty entity, String message) {
                dismissLoadingDialog();
                userInfo.setIs_attention(1);
                actionView.setText("取消关注");
                actionView.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                actionView.setBackgroundResource(R.drawable.bg_solid_theme5);
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code,msg);
            }
        });
    }

    /**
     * Mirror of doFollow: on success it clears is_attention and restores the follow label, the
     * theme-colour text and the bordered background. On failure it only reports the error, so the
     * label is unchanged.
     */
    public void doUnFollow(final TextView actionView,String otherUid,final UserInfo userInfo) {
        showLoadingDialog();
        ApiClient.getApi().unFollowSomeOne(otherUid).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty entity, String message) {
                dismissLoadingDialog();
                userInfo.setIs_attention(0);
                actionView.setText("关注TA");
                actionView.setTextColor(ContextCompat.getColor(mContext,R.color.theme_color));
                actionView.setBackgroundResource(R.drawable.bg_solid_white_border_theme5);
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code,msg);
            }
        });
    }

    @Override
    public void success(List<UserInfo> entity, String message) {
        // Each page result goes to the base class's finishLoading, which owns appending and the
        // empty state.
        finishLoading(entity);
    }
}
