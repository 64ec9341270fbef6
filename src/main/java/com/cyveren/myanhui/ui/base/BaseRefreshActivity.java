/*
 * Base for list activities with pull-to-refresh and paged load-more, where CELL is one row item
 * and LIST_CELL is the response type. A subclass supplies the row layout, setCellData to fill a
 * row, loadData to request currentPage, and success to turn a response into rows, normally handed
 * to finishLoading. initView finds the swipe layout that autoGetData needs. initAdapter creates
 * the mAdapter that the callbacks and showRequestError use, so both must run before any request
 * completes. Refresh resets currentPage to 1, and load-more raises it by one before loadData.
 */
package com.cyveren.myanhui.ui.base;

import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.RecycleViewDivider;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.entity.SearchResult;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有下拉刷新、加载更多的View的Activity
 */

public abstract class BaseRefreshActivity<CELL, LIST_CELL> extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener,
		BaseQuickAdapter.RequestLoadMoreListener,//加载更多
		BaseQuickAdapter.OnItemClickListener,
		BaseQuickAdapter.OnItemChildClickListener{

	protected int currentPage = 1;
	protected SwipeRefreshLayout mSwipeRefreshLayout;//下拉刷新
	protected RecyclerView mRecyclerView;
	protected BaseQuickAdapter mAdapter;//RecycleView适配器
	/**
	 * These run as field initializers inside the base constructor, before a subclass's own fields
	 * are set. An override must therefore return a constant rather than read subclass state.
	 */
	private boolean canRefresh = setCanRefresh(),canLoadMore =setCanLoadMore();
	/**
	 * Set from the length of the first page; a later page shorter than this ends load-more.
	 */
	private int pageSize;//每页数据数量，当加载更多时用作验证后台是否还有数据
	public boolean setCanLoadMore(){
		return true;
	}
	public boolean setCanRefresh(){
		return true;
	}

	protected void initAdapter(RecyclerView rv){
		initAdapter(rv,0);
	}
	protected void initAdapter(RecyclerView rv,int dividerSpace){
		initAdapter(rv,dividerSpace,0);
	}

	protected abstract void setCellData(BaseViewHolder holder, CELL d);//数据填充
	protected abstract int getCellLayout();//列表项布局

	protected abstract void loadData();//加载数据

	protected MyCallback myCallback = new MyCallback<LIST_CELL>() {
		@Override
		public void onSuccess(LIST_CELL data, String message) {
			success(data, message);
		}

		@Override
		public void onFailure(int code, String message) {
			if(mSwipeRefreshLayout!=null&&mSwipeRefreshLayout.isRefreshing()){
				mSwipeRefreshLayout.setRefreshing(false);
			}
			// loadMoreEnd(true) stops further load-more requests and hides the footer.
			mAdapter.loadMoreEnd(true);
			// Only a failed first page empties the list; a failed later page keeps the rows
			// already shown.
			if(currentPage == 1){
				mAdapter.setNewData(new ArrayList<CELL>());
			}
			showRequestError(code, message);
		}
	};

	public abstract void success(LIST_CELL data, String message);

	protected MyCallback topicCallback = new MyCallback<Object>() {
		@Override
		public void onSuccess(Object data, String message) {
			// Expects a SearchResult and forwards only its thread list, cast unchecked to
			// LIST_CELL, so it fits subclasses whose LIST_CELL is a list of Feed. A null result is
			// ignored.
			SearchResult info = (SearchResult) data;
			if (info != null) {
				List<Feed> threads =  info.getThread();
				success((LIST_CELL)threads, message);
			}
		}

		@Override
		public void onFailure(int code, String message) {
			if(mSwipeRefreshLayout!=null&&mSwipeRefreshLayout.isRefreshing()){
				mSwipeRefreshLayout.setRefreshing(false);
			}
			mAdapter.loadMoreEnd(true);
			if(currentPage == 1){
				mAdapter.setNewData(new ArrayList<CELL>());
			}
			showRequestError(code,message);
		}
	};


	@Override
	protected void initView() {
		// The views are looked up only when refresh is enabled; otherwise mSwipeRefreshLayout and
		// mRecyclerView stay null.
		if(canRefresh){
			// If a view is missing, the calls on it throw, and the exception is caught and
			// reported as a toast.
			try {
				mSwipeRefreshLayout =  findViewById(R.id.swipeRefreshLayout);
				mSwipeRefreshLayout.setOnRefreshListener(this);
				mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext,R.color.mThemeColor));
			}catch (Exception e){
				showToast("swipeRefreshLayout not found");
			}

			try {
				mRecyclerView = findViewById(R.id.recyclerView);
			}catch (Exception e){
				showToast("recyclerView not found");
			}
		}
	}

	@Override
	public void showRequestError(int code, String message) {
		if(mSwipeRefreshLayout!=null&&mSwipeRefreshLayout.isRefreshing()){
			mSwipeRefreshLayout.setRefreshing(false);
		}
		// loadMoreComplete, unlike loadMoreEnd, lets a later scroll request the next page again.
		mAdapter.loadMoreComplete();
		super.showRequestError(code, message);
	}

	protected void autoGetData(){
		currentPage = 1;
		// Posted to the layout so that the spinner is set and loadData runs after the view is
		// attached.
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
				loadData();
			}
		});
	}

	/**
	 * 加载完成
	 */

	protected void finishLoading(List<CELL> list) {
		if(mSwipeRefreshLayout!=null&&mSwipeRefreshLayout.isRefreshing()){
			mSwipeRefreshLayout.setRefreshing(false);
		}
		dismissLoadingDialog();
		mAdapter.loadMoreComplete();
		// Page 1 replaces the adapter data, and later pages are appended to it.
		if(currentPage == 1){
			mAdapter.setNewData(list);
		}else{
			mAdapter.addData(list);
		}
		// For example, a first page of 10 sets pageSize to 10. A later page of 10 keeps load-more
		// open, while a page of 4 or 0 ends it.
		if(list.size()==0){
			mAdapter.loadMoreEnd(true);
		}else{
			if(currentPage == 1){
				pageSize = list.size();
			}else{
				if(list.size()<pageSize){
					mAdapter.loadMoreEnd(true);
				}
			}
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter helper, View view, int position) {

	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		// The reload waits Config.REFRESH_DELAY milliseconds on the main thread before calling
		// loadData.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		},Config.REFRESH_DELAY);

	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMoreRequested() {
		currentPage = currentPage + 1;
		loadData();
	}

	@Override
	protected void dismissLoadingDialog() {
		super.dismissLoadingDialog();
		// Overridden so that every path that closes the loading dialog also stops the refresh
		// spinner.
		if(mSwipeRefreshLayout!=null&&mSwipeRefreshLayout.isRefreshing()){
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	protected void initAdapter(RecyclerView rv,int dividerSpace,int emptyIconRes){
		initAdapter(rv,true,dividerSpace,emptyIconRes);
	}

	protected void initAdapter(RecyclerView rv,boolean isVertical,int dividerSpace,int emptyIconRes){
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(isVertical?LinearLayoutManager.VERTICAL:LinearLayoutManager.HORIZONTAL);
		rv.setLayoutManager(linearLayoutManager);
		// dividerSpace is in dp, and 0 adds no divider. An emptyIconRes of 0 sets no empty view.
		if(dividerSpace > 0) {
			rv.addItemDecoration(new RecycleViewDivider(mContext,
					isVertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL,
					CommonUtils.dp2px(mContext, dividerSpace),
					ContextCompat.getColor(mContext, R.color.recyclerDividerColor)));
		}
		mAdapter = new QuickAdapter();
		rv.setAdapter(mAdapter);
		if(emptyIconRes!=0){
			// setHeaderAndEmpty(true) lets headers show alongside the empty view.
			mAdapter.setHeaderAndEmpty(true);
			mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(mContext, emptyIconRes));
		}
		mAdapter.setEnableLoadMore(canLoadMore);
		if(canLoadMore){
			mAdapter.setOnLoadMoreListener(this,rv);
			mAdapter.disableLoadMoreIfNotFullPage();//避免一开始加载时显示加载更多
		}
		mAdapter.setOnItemClickListener(this);
		mAdapter.setOnItemChildClickListener(this);
	}

	public class QuickAdapter extends BaseQuickAdapter<CELL,BaseViewHolder>{

		public QuickAdapter() {
			// Takes the row layout from the subclass, and the list starts empty until
			// finishLoading supplies rows.
			super(getCellLayout(),new ArrayList<CELL>());
		}

		@Override
		protected void convert(BaseViewHolder baseViewHolder, CELL cell) {
			setCellData(baseViewHolder, cell);
		}
	}


}
