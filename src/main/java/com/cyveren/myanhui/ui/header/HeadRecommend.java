/*
 * A header view with a cover, a title, a tip, a see-more link and a list of recommended posts. The
 * constructors chain to the three-argument one. It inflates the layout into this view and binds
 * the fields, then builds the adapter on the bound RecyclerView. setData replaces the rows shown.
 * Tapping a row opens that post's detail screen with its tid under the extra id, and see more
 * opens the recommendation list screen.
 */
package com.cyveren.myanhui.ui.header;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.ui.content.RecommendTopActivity;
import com.cyveren.myanhui.ui.detail.PostDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class HeadRecommend extends RelativeLayout {

    @BindView(R.id.coverImage)
    ImageView mCoverImage;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tip)
    TextView mTip;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.seeMore)
    View mSeeMore;
    @BindView(R.id.cell)
    LinearLayout mCell;
    private QuickAdapter mAdapter;
    private Context mContext;

    public HeadRecommend(Context context) {
        this(context, null);
    }

    public HeadRecommend(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadRecommend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView must run first, because initAdapter uses mRecyclerView, which stays null until
        // ButterKnife binds it.
        initView(context, attrs);
        initAdapter();
    }

    public void setData(List<Feed> data) {
        // Can be called any time after construction, since the adapter is built in the
        // constructor; the given list replaces the current rows.
        mAdapter.setNewData(data);
    }

    public void initView(Context context, AttributeSet attrs) {
        // Inflating with this as parent makes the layout's views children of the header, which is
        // where ButterKnife.bind(this) then finds them.
        LayoutInflater.from(context).inflate(R.layout.header_recommend, this);
        ButterKnife.bind(this);
        CommonUtils.setBold(mTitle);

        mSeeMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRecomend();
            }
        });
    }

    private void gotoRecomend() {
        Intent intent = new Intent(mContext, RecommendTopActivity.class);
        mContext.startActivity(intent);
    }

    public void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mRecyclerView.setAdapter(mAdapter = new QuickAdapter());

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Feed item = (Feed) adapter.getItem(position);
                // getItem gives null for a position outside the data, so such a tap opens nothing.
                if (item != null) {
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("id", item.getTid());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    class QuickAdapter extends BaseQuickAdapter<Feed, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.item_recommend_home, new ArrayList<Feed>());
        }

        @Override
        protected void convert(BaseViewHolder helper, Feed item) {
            // Each row shows only the post subject, in bold.
            CommonUtils.setBold(helper.getView(R.id.text));
            helper.setText(R.id.text, item.getSubject());
        }
    }
}
