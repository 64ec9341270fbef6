/*
 * Shows the users the current account has blocked. Each row has a button to unblock that user, and
 * tapping the row opens their home page. The base refresh activity drives loading: loadData sends
 * the request with its shared callback, success passes the list to finishLoading, and load-more is
 * turned off. Unblocking calls the server and removes the row only after it succeeds.
 */
package com.cyveren.myanhui.ui.friends;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;

import java.util.List;

/**
 * 已屏蔽列表
 */

public class ShieldListActivity extends BaseRefreshActivity<UserInfo, List<UserInfo>> {


    @Override
    protected int getCellLayout() {
        return R.layout.item_fans;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_normal_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("已屏蔽列表");
        initAdapter(mRecyclerView, 1, R.mipmap.icon_empty);
        autoGetData();
    }

    @Override
    protected void loadData() {
        ApiClient.getApi().getSheildList().enqueue(myCallback);
    }

    @Override
    protected void setCellData(BaseViewHolder helper, UserInfo item) {
        CommonUtils.setBold(helper.getView(R.id.name));
        ImageLoader.loadUrlRound((ImageView) helper.getView(R.id.headPic),item.getHead_pic());
        // setGone with true shows a view, so the action button is always visible and the verified
        // icon appears only for users of type 2.
        helper.setGone(R.id.action, true)
                .setGone(R.id.iconV, item.getType() == 2)
                .setText(R.id.action, "取消屏蔽")
                .setText(R.id.name, item.getUsername())
                .setText(R.id.sign, item.getAutograph())
                .addOnClickListener(R.id.action);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        super.onItemChildClick(adapter, view, position);
        if (R.id.action == view.getId()) {
            String text = ((TextView) view.findViewById(R.id.action)).getText().toString();
            // Only a button that still shows the unblock label starts a request.
            if (!"取消屏蔽".equals(text)) return;

            // The row is looked up again when the response arrives, since other rows may have
            // gone meanwhile.
            UserInfo item = (UserInfo) mAdapter.getData().get(position);
            ApiClient.getApi().cancelSheildPeople(item.getId()).enqueue(
                    new MyCallback<Empty>() {
                        @Override
                        public void onSuccess(Empty data, String msg) {
                            int at = mAdapter.getData().indexOf(item);
                            if (at >= 0) mAdapter.remove(at);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // On failure the row stays in the list and the error is reported.
                            showRequestError(errCode,errMsg);
                        }
                    }
            );
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        //跳转到个人主页
        UserInfo item = (UserInfo) mAdapter.getData().get(position);
        // Opens the profile of the tapped user by id.
        HomePageActivity.startActivity(mContext, item.getId());
    }

    @Override
    public void success(List<UserInfo> data, String msg) {
        finishLoading(data);
    }

    @Override
    public boolean setCanLoadMore() {
        // Returning false turns off load-more for this list.
        return false;
    }
}
