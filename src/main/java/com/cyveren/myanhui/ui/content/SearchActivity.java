/*
 * Search screen that shows server hot keywords as tags and a locally stored search history above a
 * results pager. A search can start in three ways: typing and pressing send or Enter, tapping a
 * history row, or tapping a hot tag. Each of these calls setEditTextAndSearch and also writes the
 * keyword to the HotKey table with the current time, which orders the history. The first search
 * builds the content and user result pages and hides the keyword area; later searches refresh
 * those pages in place. History rows can be deleted one at a time or all at once through the list
 * footer.
 */
package com.cyveren.myanhui.ui.content;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.judd.trump.util.CommonUtils;
import com.judd.trump.util.KeyboardUtil;
import com.judd.trump.widget.flowlayout.FlowLayout;
import com.judd.trump.widget.flowlayout.TagFlowLayout;
import com.judd.trump.widget.tablayout.SlidingTabLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.adapter.HistoryTagAdapter;
import com.cyveren.myanhui.adapter.SimplePagerAdapter;
import com.cyveren.myanhui.db.DbDao;
import com.cyveren.myanhui.db.HotKeyDao;
import com.cyveren.myanhui.db.bean.HotKey;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseRefreshActivity;
import com.cyveren.myanhui.ui.friends.FragmentPeople;
import com.cyveren.myanhui.ui.view.EditTextWithDel;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseRefreshActivity<HotKey, List<HotKey>> implements TagFlowLayout.OnTagClickListener, TextView.OnEditorActionListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.etSearch)
    EditTextWithDel mEtSearch;
    @BindView(R.id.hotSearchTitle)
    TextView mHotSearchTitle;
    @BindView(R.id.flowLayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.layoutHotKey)
    LinearLayout mLayoutHotKey;
    @BindView(R.id.historySearchTitle)
    TextView mHistorySearchTitle;
    @BindView(R.id.layoutHistory)
    LinearLayout mLayoutHistory;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.layoutResult)
    LinearLayout mLayoutResult;
    /**
     * Created only when the hot-keyword request succeeds; onTagClick reads its items by tag
     * position.
     */
    private HistoryTagAdapter mTagAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initActionBar();
        CommonUtils.setBold(mHistorySearchTitle, mHotSearchTitle);
        mEtSearch.setOnEditorActionListener(this);
        mFlowLayout.setOnTagClickListener(this);
        initHistoryRecycler();
        initHotKey();
    }

    /**
     * Refresh and load-more are both off, so loadData and success stay empty; the history list is
     * filled from the database instead of through the base class's paging.
     */
    @Override
    public boolean setCanRefresh() {
        return false;
    }

    @Override
    public boolean setCanLoadMore() {
        return false;
    }

    @Override
    public int setStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void success(List<HotKey> data, String msg) {

    }

    private void initHotKey() {
        //初始化搜索热词
        ApiClient.getApi().getHotSearchKey().enqueue(new MyCallback<List<HotKey>>() {
            @Override
            public void onSuccess(List<HotKey> data, String msg) {
                mFlowLayout.setAdapter(mTagAdapter = new HistoryTagAdapter(mContext, mFlowLayout, data));
            }

            // On failure nothing is shown: the flow layout gets no adapter and so no tags.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void initHistoryRecycler() {
        //初始化搜索历史
        initAdapter(mRecyclerView);
        // Vertical scrolling is turned off so the history list lays out at full height inside the
        // NestedScrollView and scrolls together with the hot keywords.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;//不可滚动
            }
        });
        mRecyclerView.setAdapter(mAdapter = new QuickAdapter());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        // Reads at most 10 history rows, newest Time first. The on-screen list is read only here,
        // so time changes made by later searches show up in its order the next time the screen is
        // built.
        List<HotKey> hotKeys = DbDao.getHotKeyDao().queryBuilder().orderDesc(HotKeyDao.Properties.Time).limit(10).list();
        mAdapter.setNewData(hotKeys);
        // The clear-all footer is added only when there is history to clear.
        if (hotKeys.size() > 0) {
            mAdapter.setFooterView(getSearchKeyFooter(mContext, mRecyclerView));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.single_menu, menu);
        // The menu's single item is relabelled 取消; onMenuItemClick finishes the activity on any
        // item click.
        menu.findItem(R.id.text).setTitle("取消");
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        finish();
        return false;
    }

    /**
     * 设置TitleBar
     */
    private void initActionBar() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Set after setSupportActionBar, which installs its own menu-click listener on the
        // toolbar; this later call makes the activity the one that handles the cancel item.
        mToolbar.setOnMenuItemClickListener(this);
    }

    @Override
    protected int getCellLayout() {
        return R.layout.item_search_history;
    }

    @Override
    protected void setCellData(BaseViewHolder helper, HotKey item) {
        // Registering del as a child click sends taps on it to onItemChildClick rather than
        // onItemClick.
        helper.setText(R.id.text, item.getName())
                .addOnClickListener(R.id.del);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        HotKey item = (HotKey) mAdapter.getItem(position);
        setEditTextAndSearch(item.getName());
        // Giving the row the current time and writing it back under its id moves it to the front
        // of the next history query.
        item.setTime(System.currentTimeMillis());
        DbDao.getHotKeyDao().insertOrReplace(item);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        switch (view.getId()) {
            case R.id.del:
                // The row is read before remove so its id is still available for the database
                // delete; once the last row is gone, the footer is dropped as well.
                HotKey key = (HotKey) mAdapter.getData().get(position);
                mAdapter.remove(position);
                DbDao.getHotKeyDao().deleteByKey(key.getId());
                if (mAdapter.getData().isEmpty()) mAdapter.removeAllFooterView();
                break;
        }
    }

    public View getSearchKeyFooter(Context ctx, RecyclerView parent) {
        // Inflated against the RecyclerView's parent only for layout params, since attach is
        // false; the adapter attaches it as its footer.
        View footer = LayoutInflater.from(ctx).inflate(R.layout.footer_search_history, (ViewGroup) parent.getParent(), false);
        footer.findViewById(R.id.cell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the list, its footer and every row of the history table together.
                mAdapter.setNewData(new ArrayList<HotKey>());
                mAdapter.removeAllFooterView();
                DbDao.getHotKeyDao().deleteAll();
            }
        });
        return footer;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        HotKey item = mTagAdapter.getItem(position);
        setEditTextAndSearch(item.getName());

        // A hot keyword is written into the history table under its own id, replacing any row with
        // that id or that name.
        DbDao.getHotKeyDao().deleteInTx(DbDao.getHotKeyDao().queryBuilder().where(HotKeyDao.Properties.Name.eq(item.getName())).list());
        // The fresh time puts this keyword first in the next history query; returning false leaves
        // the tag click unconsumed.
        item.setTime(System.currentTimeMillis());
        DbDao.getHotKeyDao().insertOrReplace(item);
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs the search on the keyboard's send action or on an Enter key event; anything else
        // falls through to return false.
        if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            KeyboardUtil.hideKeyboard(this);
            String keyword = v.getText().toString().trim();
            // The text is trimmed first, so input of only spaces does nothing beyond hiding the
            // keyboard.
            if (keyword.isEmpty()) return false;
            setEditTextAndSearch(keyword);
            List<HotKey> list = DbDao.getHotKeyDao().queryBuilder().where(HotKeyDao.Properties.Name.eq(keyword)).list();
            // A new keyword gets the current time in milliseconds as both its id and its Time. If
            // rows with that name already exist, each one only gets a new Time, so typing the same
            // word twice still leaves one history row.
            if (list == null || list.size() == 0) {
                HotKey key = new HotKey();
                key.setTime(System.currentTimeMillis());
                key.setId(System.currentTimeMillis());
                key.setName(keyword);
                DbDao.getHotKeyDao().insertOrReplace(key);
            } else {
                for (HotKey hotKey : list) {
                    hotKey.setTime(System.currentTimeMillis());
                    DbDao.getHotKeyDao().insertOrReplace(hotKey);
                }
            }
        }
        // Always returns false, so the editor's default handling of the action still runs.
        return false;
    }

    /**
     * 设置edittext值，弹出搜索结果
     */
    public void setEditTextAndSearch(String keyword) {
        mEtSearch.setText(keyword);
        mEtSearch.setSelection(keyword.length());
        mEtSearch.clearFocus();
        KeyboardUtil.hideKeyboard(this, mEtSearch);

        // An empty fragment list marks the first search: the content and user result pages are
        // built with the keyword, attached to the pager and tabs, and the hot-keyword and history
        // area is swapped for the results. Later searches call refresh on the two existing pages,
        // which relies on the content page being at index 0 and the user page at index 1.
        if (mResultFragments.size() == 0) {
            mResultFragments.add(FragmentFeed.newInstanceSearch(keyword));
            mResultFragments.add(FragmentPeople.newInstance(keyword));
            mSimplePagerAdapter = new SimplePagerAdapter(
                    getSupportFragmentManager(), 
                    mResultFragments, new String[]{"内容", "用户"});
            mViewpager.setAdapter(mSimplePagerAdapter);
            mSlidingTabLayout.setViewPager(mViewpager);

            mScrollView.setVisibility(View.GONE);
            mLayoutResult.setVisibility(View.VISIBLE);
        } else {
            ((FragmentFeed) mResultFragments.get(0)).refresh(keyword);
            ((FragmentPeople) mResultFragments.get(1)).refresh(keyword);
        }
    }

    /**
     * Holds the two result pages in tab order and stays empty until the first search.
     */
    private ArrayList<Fragment> mResultFragments = new ArrayList<>();
    private SimplePagerAdapter mSimplePagerAdapter;
}
