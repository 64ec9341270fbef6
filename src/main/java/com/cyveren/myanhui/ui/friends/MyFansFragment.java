/*
 * Shows the current user's fans as a paged list fetched through getFansMy, loads further pages on
 * pull, and hands the tapped user's name back to the host activity as its result. initData, each
 * load-more pull and each tap on the error view all go through getData, and every reply reaches
 * the one shared myCallback. The callback reads the pageIndex field to decide whether to replace
 * or append rows. ButterKnife fills the view fields. initView must run before bindEvent, because
 * bindEvent uses the adapter that initView creates.
 */
package com.cyveren.myanhui.ui.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.adapter.FriendAdapter;
import com.cyveren.myanhui.ui.base.BaseFragment;
import com.cyveren.myanhui.ui.view.recyclerview.MyRecyclerview;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseRecylerAdapter;
import com.cyveren.myanhui.ui.view.recyclerview.decoration.DividerDecoration;
import com.cyveren.myanhui.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MyFansFragment extends BaseFragment implements OnLoadMoreListener, BaseRecylerAdapter.OnItemClickLitener {

    @BindView(R.id.swipe_target)
    MyRecyclerview swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_view)
    View emptyView;

    @BindView(R.id.error_view)
    View errorView;

    private FriendAdapter friendAdapter;

    /**
     * Page most recently requested, starting at 1. onLoadMore raises it before sending the
     * request, so a pull from page 2 requests page 3.
     */
    private int pageIndex;

    /**
     * One callback serves every request of this fragment. It reads pageIndex when the reply
     * arrives, not the page the request was sent with.
     */
    private MyCallback myCallback = new MyCallback() {
        @Override
        public void onSuccess(Object result, String message) {

            // The binding's unbind() sets the bound views to null, so a reply that arrives after
            // that skips every view call.
            if(swipeToLoadLayout!=null) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            List<UserInfo> list = (List<UserInfo>) result;
            // Page 1 comes from initData or from a retry on the error view, so its rows replace
            // the list; later pages append.
            if(pageIndex==1) {
                friendAdapter.clearItems();
            }
            friendAdapter.insertItems(list);
            // A null or empty page turns load-more off. If page 4 comes back empty, no further
            // pull fires until a page-1 reload returns rows again.
            if(list!=null&&list.size()>0) {
                if(swipeToLoadLayout!=null) {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
            }else{
                if(swipeToLoadLayout!=null) {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                }
            }
            if(swipeTarget!=null) {
                swipeTarget.setEmptyView(emptyView);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            // After a failure, load-more is switched back on so the user can pull again, and a
            // failed later page is asked for again.
            if(pageIndex>1) {
                pageIndex--;
            }
            if(swipeToLoadLayout!=null) {
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
            // Error display is left to showRequestError from BaseFragment.
            showRequestError(code, message);
        }
    };
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_follow;
    }

    @Override
    protected void initView() {
        friendAdapter = new FriendAdapter(getActivity());
        swipeTarget.setAdapter(friendAdapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeTarget.addItemDecoration(new DividerDecoration(ContextCompat.getColor(getActivity(), R.color.recyclerDividerColor), 1, UIHelper.dip2px(getActivity(), 15),UIHelper.dip2px(getActivity(), 15)));
        swipeTarget.setHasFixedSize(true);
        swipeTarget.setSwipeToLoadLayout(swipeToLoadLayout);
        swipeTarget.setErrorView(errorView);
        TextView errorView_tv = errorView.findViewById(R.id.errorView_tv);
        errorView_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry always restarts at page 1, so the rows already shown are dropped once it
                // succeeds.
                pageIndex = 1;
                getData(pageIndex);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pageIndex = 1;
        getData(pageIndex);
    }
    /**
     * The parameter hides the field of the same name. Callers pass the field's current value, and
     * 20 is sent as the second argument.
     */
    private void getData(int pageIndex) {
        ApiClient.getApi().getFansMy(pageIndex,20).enqueue(myCallback);
    }

    @Override
    protected void bindEvent() {
        // This depends on friendAdapter, which initView creates.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        friendAdapter.setOnItemClickLitener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // The increment happens before the request; onFailure takes it back for pages above 1.
        pageIndex++;
        getData(pageIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This stops only the load-more indicator while the fragment is paused. The enqueued
        // request is not cancelled, and its reply still updates the list.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * 获取好友列表
     */
    public List<UserInfo> getFanList() {
        // Before initView runs, the adapter is null, so callers get a fresh empty list instead of
        // null.
        if (null != friendAdapter) {
            return friendAdapter.getListItem();
        } else {
            return new ArrayList<UserInfo>();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the username travels back, under the "userName" key. The activity then finishes at
        // once, so a single tap ends the screen.
        Intent intent = new Intent();
        intent.putExtra("userName", friendAdapter.getItem(position).getUsername());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
