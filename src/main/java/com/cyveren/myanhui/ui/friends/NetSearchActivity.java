/*
 * Searches users by the key passed in the "searchKey" intent extra, shows the matches in a paged
 * list loaded on pull, and returns the chosen username as this activity's result. Every request
 * from getData opens a loading dialog. The shared callback unwraps a SearchResult, replaces the
 * rows for page 1 and appends them for later pages. The title bar's left button closes the
 * activity through onClick. ButterKnife binds the view fields in onCreate.
 */
package com.cyveren.myanhui.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.entity.SearchResult;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.adapter.AllFriendAdapter;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.view.TitleLayout;
import com.cyveren.myanhui.ui.view.recyclerview.MyRecyclerview;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseRecylerAdapter;
import com.cyveren.myanhui.ui.view.recyclerview.decoration.DividerDecoration;
import com.cyveren.myanhui.util.UIHelper;

import java.util.List;

public class NetSearchActivity extends BaseActivity implements OnLoadMoreListener, BaseRecylerAdapter.OnItemClickLitener {

    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.swipe_target)
    MyRecyclerview swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_view)
    View emptyView;

    @BindView(R.id.error_view)
    View errorView;
    /**
     * Read once in initData and reused for every page. It stays null when the starting intent has
     * no such extra.
     */
    private String searchKey;

    private AllFriendAdapter friendAdapter;

    /**
     * Current result page, starting at 1. onLoadMore increments it before the request, so pulling
     * from page 1 requests page 2.
     */
    private int pageIndex;

    private MyCallback myCallback = new MyCallback() {
        @Override
        public void onSuccess(Object result, String message) {
            // Closes the dialog that getData opened for this request.
            dismissLoadingDialog();
            swipeToLoadLayout.setLoadingMore(false);
            SearchResult searchResult = (SearchResult) result;
            // A null SearchResult leaves the rows and the load-more state as they were, but the
            // empty view is still assigned below.
            if(searchResult!=null) {

                List<UserInfo> list = searchResult.getUsers();
                // Page 1 comes from initData or an error-view retry and replaces the list; later
                // pages append.
                if(pageIndex==1) {
                    friendAdapter.clearItems();
                }
                friendAdapter.insertItems(list);
                // A null or empty user list stops further pulls. If page 5 yields no users,
                // load-more stays off until a page-1 reload returns some.
                if(list!=null&&list.size()>0) {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }else{
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                }
            }
            swipeTarget.setEmptyView(emptyView);
        }

        @Override
        public void onFailure(int code, String message) {
            // After a failure, load-more is switched back on so the user can pull again, and a
            // failed later page is asked for again.
            if(pageIndex>1) {
                pageIndex--;
            }
            swipeToLoadLayout.setLoadMoreEnabled(true);
            // The error is shown through showRequestError from BaseActivity.
            showRequestError(code, message);
        }
    };


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_net_search);
    }

    @Override
    protected void initView() {
        titleLayout.getTitleTv().setText("网络搜索");

        friendAdapter = new AllFriendAdapter(this);
        swipeTarget.setAdapter(friendAdapter);
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        swipeTarget.addItemDecoration(new DividerDecoration(ContextCompat.getColor(this, R.color.recyclerDividerColor), 1, UIHelper.dip2px(this, 15), UIHelper.dip2px(this, 15)));
        swipeTarget.setHasFixedSize(true);
        swipeTarget.setSwipeToLoadLayout(swipeToLoadLayout);
        swipeTarget.setErrorView(errorView);
        TextView errorView_tv = errorView.findViewById(R.id.errorView_tv);
        errorView_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry goes back to page 1 with the same searchKey, and the old rows are
                // cleared once it succeeds.
                pageIndex = 1;
                getData(pageIndex);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if(intent!=null) {
            // Accessing the intent's extras here means a missing intent leaves searchKey at null
            // while page 1 is still requested.
            searchKey = intent.getStringExtra("searchKey");
        }
        pageIndex = 1;
        getData(pageIndex);
    }
    private void getData(int pageIndex) {
        // The dialog opens for every page, including load-more pages, before the request is
        // enqueued.
        showLoadingDialog();
        ApiClient.getApi().searchUser(searchKey,pageIndex).enqueue(myCallback);
    }

    @Override
    protected void bindEvent() {
        // The activity itself is the click listener, so taps on the left title button reach
        // onClick below.
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        friendAdapter.setOnItemClickLitener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the left title button is handled; clicks from any other id do nothing.
            case R.id.left_layout_btn:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The load-more indicator is reset when the activity is paused. The request is not
        // cancelled, so its reply still lands in the callback.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind on an activity looks views up in the window's decor view, matching the
        // one-argument constructor of NetSearchActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and onFailure lowers it again for pages above 1.
        pageIndex++;
        getData(pageIndex);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        // The result holds only the username, under the "userName" key, and the activity finishes
        // right after setting it.
        intent.putExtra("userName", friendAdapter.getItem(position).getUsername());
        setResult(RESULT_OK, intent);
        finish();
    }
}
