package com.cyveren.myanhui.ui.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.TimeUtil;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.ui.base.BaseRefreshActivity;
import com.cyveren.myanhui.ui.detail.MidDetailActivity;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;

import java.util.List;

/**
 * 评论列表
 */
public class CommentListActivity extends BaseRefreshActivity<Feed, List<Feed>> {
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_normal_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("评论");
        if (mRecyclerView != null) {
            initAdapter(mRecyclerView, 1);
            autoGetData();
        }
    }

    @Override
    protected void loadData() {
        ApiClient.getApi().getCommentPriseList(currentPage, 2).enqueue(myCallback);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Feed feed = (Feed) mAdapter.getData().get(position);
        feed.setStatus(1);
        mAdapter.notifyItemChanged(position);
        Intent intent = new Intent(this, MidDetailActivity.class);
        intent.putExtra("id",feed.getTid());
        intent.putExtra("did",feed.getDid());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        if(view.getId() == R.id.headPic){
            Feed entity =(Feed) mAdapter.getData().get(position);
            HomePageActivity.startActivity(mContext,entity.getUuid());
        }
    }

    @Override
    protected int getCellLayout() {
        return R.layout.item_comment;
    }

    @Override
    protected void setCellData(BaseViewHolder holder, Feed entity) {
        CommonUtils.setBold(holder.getView(R.id.name));
        ImageLoader.loadUrlRound((ImageView) holder.getView(R.id.headPic), entity.getHead_pic());
        holder.setText(R.id.name, entity.getUsername() + " " + getType(entity.getD_type()))
                .setText(R.id.time, TimeUtil.milliseconds2StringMDHM(entity.getDateline() * 1000L))
                .setText(R.id.title, entity.getSubject())
                .setGone(R.id.redPoint,entity.getStatus() == 0)
                .setGone(R.id.iconV, entity.getType() == 2)
                .setText(R.id.comment, entity.getData())
                .addOnClickListener(R.id.headPic);
    }

    @Override
    public void success(List<Feed> data, String message) {
        finishLoading(data);
    }

    private String getType(int dType) {
        String tip = "";
        //类型为3就是“主题”，4就是“评论”
        switch (dType) {
            case 3:
                tip = "评论了你的主题";
                break;
            case 4:
                tip = "回复了你的评论";
                break;

        }
        return tip;
    }
}
