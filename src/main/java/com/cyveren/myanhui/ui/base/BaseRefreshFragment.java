/*
 * Base fragment for a paged list. It wires a SwipeRefreshLayout and a BaseQuickAdapter to the
 * subclass's loadData. onRefresh and autoGetData reset currentPage to 1, and load more adds one.
 * The subclass's loadData reports through myCallback. success must end in finishLoading, which
 * replaces or appends the rows and decides when paging stops. The failure path stops the spinner,
 * closes the footer and shows the error.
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
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment twin of BaseRefreshActivity: pull to refresh, load more and page counting.
 */
public abstract class BaseRefreshFragment<CELL, LIST_CELL> extends BaseFragment
		implements SwipeRefreshLayout.OnRefreshListener,
		BaseQuickAdapter.RequestLoadMoreListener,
		BaseQuickAdapter.OnItemClickListener,
		BaseQuickAdapter.OnItemChildClickListener {

	/**
	 * One-based page number that loadData must read; 1 means replace the list, higher means
	 * append.
	 */
	protected int currentPage = 1;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	protected RecyclerView mRecyclerView;
	public BaseQuickAdapter<CELL, BaseViewHolder> mAdapter;
	/**
	 * These overridable methods run during construction, before any subclass field is set, so an
	 * override must return a constant.
	 */
	private boolean canRefresh = setCanRefresh(), canLoadMore = setCanLoadMore();
	/**
	 * Learned from the first non-empty page and used to spot the last page.
	 */
	private int pageSize;

	public boolean setCanLoadMore() {
		return true;
	}

	public boolean setCanRefresh() {
		return true;
	}

	protected void initAdapter(RecyclerView rv, int dividerSpace) {
		initAdapter(rv, dividerSpace, 0);
	}

	protected abstract void setCellData(BaseViewHolder holder, CELL d);

	protected abstract int getCellLayout();

	protected abstract void loadData();

	public abstract void success(LIST_CELL data, String message);

	/**
	 * Raw type; it hands a result to the subclass's success or to failure, whichever fires.
	 */
	protected MyCallback myCallback = new MyCallback<LIST_CELL>() {
		@Override
		public void onSuccess(LIST_CELL data, String message) {
			success(data, message);
		}

		@Override
		public void onFailure(int code, String message) {
			failure(code, message);
		}
	};

	/**
	 * Ends load more; on page 1 the list is emptied so the empty view shows.
	 */
	protected void failure(int code, String message) {
		if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		// Passing true hides the "no more" footer, so a failed page shows no end marker.
		mAdapter.loadMoreEnd(true);
		if (currentPage == 1) {
			mAdapter.setNewData(new ArrayList<CELL>());
		}
		// showRequestError stops the spinner again and completes load more before the base error
		// display.
		showRequestError(code, message);
	}

	@Override
	protected void initView() {
		// Unlike the activity, the list is looked up even when refresh is off.
		if (canRefresh) {
			// A layout without this id leaves mSwipeRefreshLayout null. Every use checks for that,
			// except autoGetData.
			mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeRefreshLayout);
			if (mSwipeRefreshLayout != null) {
				mSwipeRefreshLayout.setOnRefreshListener(this);
				mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.mThemeColor));
			}
		}
		mRecyclerView = mRootView.findViewById(R.id.recyclerView);
	}

	@Override
	public void showRequestError(int code, String message) {
		if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		mAdapter.loadMoreComplete();
		super.showRequestError(code, message);
	}

	/**
	 * Needs mSwipeRefreshLayout to be non-null. post defers the work until the view is attached,
	 * so the spinner shows before loadData starts.
	 */
	protected void autoGetData() {
		currentPage = 1;
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
				loadData();
			}
		});
	}

	protected void finishLoading(List<CELL> list) {
		if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		// Also stops the spinner, through the override below.
		dismissLoadingDialog();
		mAdapter.loadMoreComplete();
		// Page 1 replaces the rows, which clears stale data after a refresh; setNewData with an
		// empty list brings up the empty view.
		if (currentPage == 1) {
			mAdapter.setNewData(list);
		} else {
			mAdapter.addData(list);
		}
		// The first page's size is the page size; an empty or shorter later page ends load more.
		if (list.size() == 0) {
			mAdapter.loadMoreEnd(true);
		} else {
			if (currentPage == 1) {
				// Example: a first page of 20 rows sets pageSize to 20. A second page of 20 keeps
				// load more on, and a third of 7 ends it because 7 < 20.
				pageSize = list.size();
			} else if (list.size() < pageSize) {
				mAdapter.loadMoreEnd(true);
			}
		}
	}

	/**
	 * pageType names the list that loaded (FragmentFeed.TAG_HOT); paging is the same as above.
	 */
	protected void finishLoading(List<CELL> list, int pageType) {
		// pageType is ignored here; subclasses that keep several lists can override it.
		finishLoading(list);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

	}

	@Override
	public void onRefresh() {
		// The page is reset at once, but the load waits Config.REFRESH_DELAY on the current
		// thread's looper.
		currentPage = 1;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		}, Config.REFRESH_DELAY);
	}

	@Override
	public void onLoadMoreRequested() {
		// Incremented before loadData so the request asks for the next page.
		currentPage = currentPage + 1;
		loadData();
	}

	@Override
	protected void dismissLoadingDialog() {
		super.dismissLoadingDialog();
		// Keeps the pull spinner in step with the loading dialog.
		if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Must run before any load, because failure, showRequestError and finishLoading all use
	 * mAdapter without a null check.
	 */
	protected void initAdapter(RecyclerView rv, int dividerSpace, int emptyIconRes) {
		rv.setLayoutManager(new LinearLayoutManager(mContext));
		if (dividerSpace > 0) {
			// dividerSpace is in dp and converted to pixels; 0 or less adds no divider.
			rv.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
					CommonUtils.dp2px(mContext, dividerSpace),
					ContextCompat.getColor(mContext, R.color.recyclerDividerColor)));
		}
		mAdapter = new QuickAdapter();
		rv.setAdapter(mAdapter);
		if (emptyIconRes != 0) {
			// Lets the empty view show even when the adapter has a header.
			mAdapter.setHeaderAndEmpty(true);
			mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(mContext, emptyIconRes));
		}
		mAdapter.setEnableLoadMore(canLoadMore);
		if (canLoadMore) {
			// The RecyclerView is passed so the adapter can watch scrolling to trigger
			// onLoadMoreRequested.
			mAdapter.setOnLoadMoreListener(this, rv);
			// Keeps the load-more footer from firing while the rows don't fill the screen.
			mAdapter.disableLoadMoreIfNotFullPage();
		}
		mAdapter.setOnItemClickListener(this);
		mAdapter.setOnItemChildClickListener(this);
	}

	/**
	 * Inner class so it can reach the fragment's getCellLayout and setCellData.
	 */
	public class QuickAdapter extends BaseQuickAdapter<CELL, BaseViewHolder> {

		public QuickAdapter() {
			// getCellLayout is read once, when the adapter is built; starts empty until the first
			// finishLoading.
			super(getCellLayout(), new ArrayList<CELL>());
		}

		@Override
		protected void convert(BaseViewHolder baseViewHolder, CELL cell) {
			setCellData(baseViewHolder, cell);
		}
	}
}
