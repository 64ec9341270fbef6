/*
 * Lists one kind of user relation, either the accounts the user follows or the user's fans, chosen
 * by the int given to newInstance. BaseRefreshFragment drives paging: initData sets up the adapter
 * and starts a load, loadData requests the current page, and success passes the page to
 * finishLoading. Each row's action button offers follow or unfollow. A tap on it calls the
 * matching API and then updates that row in place without reloading the list.
 */
package com.cyveren.myanhui.ui.friends;

import android.os.Bundle;
import android.view.View;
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
import com.cyveren.myanhui.ui.base.BaseRefreshFragment;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;

import java.util.List;

/**
 * 我的关注 我的粉丝
 */
public class FragmentFans extends BaseRefreshFragment<UserInfo, List<UserInfo>> {
    //我的关注
    public static final int PAGE_MY_FOLLOW = 1;
    //我的粉丝
    public static final int PAGE_MY_FANS = 2;
    /**
     * Read from the arguments in initData. Any value other than PAGE_MY_FOLLOW or PAGE_MY_FANS
     * makes loadData request nothing and leaves the action button as the layout has it.
     */
    private int currentPageType;

    /**
     * The page type travels in the arguments under the key argument. A fragment made with the
     * plain constructor has no arguments, and initData would then throw.
     */
    public static FragmentFans newInstance(int fromWhere) {
        Bundle args = new Bundle();
        args.putInt("argument", fromWhere);
        FragmentFans fragment = new FragmentFans();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.swipe_recycler;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        currentPageType = getArguments().getInt("argument");
        initAdapter(mRecyclerView, 1, R.mipmap.icon_empty);
        autoGetData();
    }

    @Override
    protected int getCellLayout() {
        return R.layout.item_fans;
    }

    @Override
    public void loadData() {
        if (currentPageType == PAGE_MY_FOLLOW){
            //我的关注
            ApiClient.getApi().getFollowersMy(currentPage,0).enqueue(myCallback);
        }else if (currentPageType == PAGE_MY_FANS){
            //我的粉丝
            ApiClient.getApi().getFansMy(currentPage,10).enqueue(myCallback);
        }
    }

    @Override
    public void success(List<UserInfo> data, String msg) {
        finishLoading(data);
    }

    @Override
    protected void setCellData(BaseViewHolder helper, UserInfo item) {
        CommonUtils.setBold(helper.getView(R.id.name));
        ImageLoader.loadUrlRound(this, helper.getView(R.id.headPic), item.getHead_pic());

        helper.setText(R.id.name, item.getUsername())
                .setText(R.id.sign, item.getAutograph())
                .setGone(R.id.iconV,item.getType() == 2)
                .setGone(R.id.follow_eachother,item.getIs_eachother() == 1)
                .addOnClickListener(R.id.action);
        // On the follow page every row offers unfollow. On the fan page the button offers unfollow
        // only for mutual follows and 关注TA otherwise; for example, a fan with is_eachother 0 gets
        // 关注TA in theme color on a white bordered background.
        if (currentPageType == PAGE_MY_FOLLOW){
            helper.setGone(R.id.action,true)
                    .setText(R.id.action,"取消关注")
                    .setTextColor(R.id.action, ContextCompat.getColor(mContext,R.color.white))
                    .setBackgroundRes(R.id.action,R.drawable.bg_solid_theme5);
        } else if (currentPageType == PAGE_MY_FANS) {
            //我的粉丝
            if (item.getIs_eachother() == 1){
                helper.setGone(R.id.action,true)
                        .setText(R.id.action,"取消关注")
                        .setTextColor(R.id.action, ContextCompat.getColor(mContext,R.color.white))
                        .setBackgroundRes(R.id.action,R.drawable.bg_solid_theme5);
            }else {
                helper.setGone(R.id.action,true)
                        .setText(R.id.action,"关注TA")
                        .setTextColor(R.id.action, ContextCompat.getColor(mContext,R.color.theme_color))
                        .setBackgroundRes(R.id.action,R.drawable.bg_solid_white_border_theme5);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        UserInfo userInfo = mAdapter.getData().get(position);
        // A fan row opens the fan's uid; on the follow page the followed account's id is in auid.
        HomePageActivity.startActivity(mContext,currentPageType == PAGE_MY_FANS ? userInfo.getUid() : userInfo.getAuid());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        if (view.getId() == R.id.action){
            UserInfo userInfo = mAdapter.getData().get(position);
            TextView actionView = view.findViewById(R.id.action);
            // The other user's id comes from auid on the follow page and from uid on the fan page,
            // the same split as in onItemClick.
            String uid = null;
            if (currentPageType == PAGE_MY_FOLLOW){
                //我的关注
                uid = userInfo.getAuid();
            }else {
                //我的粉丝
                uid = userInfo.getUid();
            }
            // The button's current text is the state that picks the call, so it must match exactly
            // the strings set in setCellData and in the callbacks.
            if ("取消关注".equals(actionView.getText().toString())){
                doUnFollow(userInfo,actionView,uid);
            }else if ("关注TA".equals(actionView.getText().toString())){
                doFollow(userInfo,actionView,uid);
            }

        }
    }

    /**
     * 关注
     */
    public void doFollow(UserInfo userInfo,TextView actionView,String uid) {
        // The dialog is closed in onSuccess, and onFailure reports the error through
        // showRequestError.
        showLoadingDialog();
        ApiClient.getApi().followSomeOne(uid).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                dismissLoadingDialog();
                // The button is switched to the followed look, and the row's flag with it. The
                // list is not reloaded.
                userInfo.setIs_eachother(1);
                actionView.setText("取消关注");
                actionView.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                actionView.setBackgroundResource(R.drawable.bg_solid_theme5);
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }

    /**
     * 取消关注
     */
    public void doUnFollow(UserInfo userInfo,TextView actionView,String uid) {
        showLoadingDialog();
        ApiClient.getApi().unFollowSomeOne(uid).enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                dismissLoadingDialog();
                // On the follow page, the row is found again and removed, since rows may have gone
                // meanwhile. On the fan page the row stays and its button goes back to 关注TA.
                if (currentPageType == PAGE_MY_FOLLOW){
                    //我的关注
                    int at = mAdapter.getData().indexOf(userInfo);
                    if (at >= 0) mAdapter.remove(at);
                }else {
                    userInfo.setIs_eachother(0);
                    actionView.setText("关注TA");
                    actionView.setTextColor(ContextCompat.getColor(mContext,R.color.theme_color));
                    actionView.setBackgroundResource(R.drawable.bg_solid_white_border_theme5);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                showRequestError(code, msg);
            }
        });
    }
}
