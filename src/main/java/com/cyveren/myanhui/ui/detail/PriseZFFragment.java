/*
 * Shows a paged list of users who either forwarded or liked a post, choosing the endpoint by a
 * type argument. newInstance packs type and tid into the arguments; initData reads them back and
 * starts the first load. loadData then requests 20 rows of the current page into the shared
 * callback. success toggles the empty-state view before passing rows to finishLoading, while
 * setCellData renders each row and onItemChildClick opens the tapped user's home page.
 */
package com.cyveren.myanhui.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.TimeUtil;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.ImageLoader;
import com.cyveren.myanhui.entity.Comment;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.ui.base.BaseRefreshFragment;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;

import java.util.List;

public class PriseZFFragment extends BaseRefreshFragment<Comment, List<Comment>> {
    private String type;
    private String tid;
    /**
     * Create the fragment through this factory, or give it the same argument keys, since initData
     * reads them without checking getArguments for null.
     */
    public static PriseZFFragment newInstance(String type, String tid) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("tid", tid);

        PriseZFFragment fragment = new PriseZFFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_zf_prise;
    }

    @Override
    protected int getCellLayout() {
        return R.layout.item_zf_prise_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getArguments().getString("type");
        tid = getArguments().getString("tid");

        initAdapter(mRecyclerView, 1);
        autoGetData();
    }

    @Override
    protected void loadData() {
        // Only the exact string "zf" selects the forward list; any other type, including null,
        // requests the like list.
        if ("zf".equals(type)){
            ApiClient.getApi().getZFList(tid, currentPage, 20).enqueue(myCallback);
        }else {
            ApiClient.getApi().getPriseList(tid, currentPage, 20).enqueue(myCallback);
        }
    }

    @Override
    protected void setCellData(BaseViewHolder holder, Comment cell) {
        ImageView headPicIv = holder.getView(R.id.headPic);
        ImageLoader.loadUrlRound(headPicIv,cell.getHead_pic());

        holder.setText(R.id.user_name_tv, cell.getUsername())
                .addOnClickListener(R.id.headPic);

        if ("zf".equals(type)){
            // setGone(id, true) makes the view visible, so forwarded rows show a message and time.
            // The seconds-based dateline times 1000L becomes milliseconds in long arithmetic, e.g.
            // 1600000000 turns into 1600000000000.
            holder.setGone(R.id.message_tv,true).setGone(R.id.time_tv,true)
                    .setText(R.id.message_tv, cell.getMessage())
                    .setText(R.id.time_tv,TimeUtil.milliseconds2StringMDHM(cell.getDateline()*1000L));
        }else {
            // Like rows hide both views and blank the message, so a recycled forward row leaves no
            // stale text.
            holder.setGone(R.id.message_tv,false).setText(R.id.message_tv,"").setGone(R.id.time_tv,false);
        }
    }

    @Override
    public void success(List<Comment> datas, String msg) {
        // onDestroyView clears the binding, so a response arriving after the view is gone finds
        // llNoData null and is dropped here.
        if (this.llNoData == null) {
            return;
        }
        llNoData.setVisibility(View.GONE);
        // The empty state appears only for an empty first page; an empty later page just goes on
        // to finishLoading.
        if (currentPage == 1 && datas.size() == 0){
            llNoData.setVisibility(View.VISIBLE);

            if ("zf".equals(type)){
                tvContent.setText("还没有人转发");
            }else {
                tvContent.setText("还没有人点赞");
            }
        }

        finishLoading(datas);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks on the avatar, registered in setCellData, are handled.
        Comment data = mAdapter.getData().get(position);

        if (data == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.headPic:

                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                intent.putExtra("username", data.getUsername());
                getActivity().startActivity(intent);
                break;
        }
    }

    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView  = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs against the view the base class returns, and the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    Unbinder unbinder;
}
