/*
 * Shows the home page's recommended headline posts as a paged list: loadData requests the page
 * held in currentPage, success passes the returned feeds to finishLoading, setCellData fills each
 * row, and a tap opens that post's detail screen by its tid.
 */
package com.cyveren.myanhui.ui.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.ui.base.BaseRefreshActivity;
import com.cyveren.myanhui.ui.detail.PostDetailActivity;

import java.util.List;

/**
 * 推荐头条
 */

public class RecommendTopActivity extends BaseRefreshActivity<Feed, List<Feed>> {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_normal_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("推荐头条");
        // 1 dp dividers between rows.
        initAdapter(mRecyclerView, 1);
        autoGetData();
    }

    @Override
    protected void loadData() {
        //首页推荐列表
        ApiClient.getApi().getHomeTopRecommendList("1", currentPage).enqueue(myCallback);
    }

    @Override
    public void success(List<Feed> data, String msg) {
        finishLoading(data);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The position indexes the adapter's current data list, so the cast relies on every row
        // being a Feed, as the class's type parameter sets.
        Feed feed = (Feed) adapter.getData().get(position);
        PostDetailActivity.startActivity(mContext, feed.getTid());
    }

    @Override
    protected void setCellData(BaseViewHolder helper, Feed item) {
        CommonUtils.setBold(helper.getView(R.id.title));
        helper.setText(R.id.title, item.getSubject())
                .setText(R.id.content, item.getMessage());
        // The picture view is shown only when list_pic is non-empty and hidden otherwise; both
        // branches are needed because rows are recycled, and a row that last showed a picture
        // would otherwise keep showing it.
        if (!TextUtils.isEmpty(item.getList_pic())) {
            helper.setGone(R.id.pic, true);
            ImageLoader.loadUrl((ImageView) helper.getView(R.id.pic), item.getList_pic());
        } else {
            helper.setGone(R.id.pic, false);
        }
    }

    @Override
    protected int getCellLayout() {
        return R.layout.item_recommend;
    }
}
