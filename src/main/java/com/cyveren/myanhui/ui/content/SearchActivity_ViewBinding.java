/*
 * Binds SearchActivity's annotated view fields to the views with matching ids, and clears them
 * again on unbind. Each lookup uses findRequiredViewAsType, which throws an exception naming the
 * field if the id is missing or the view has another type, so the layout must contain every listed
 * id. The one-argument constructor searches the window's decor view, so it only works after the
 * activity's content view has been set.
 */
package com.cyveren.myanhui.ui.content;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.judd.trump.widget.flowlayout.TagFlowLayout;
import com.judd.trump.widget.tablayout.SlidingTabLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.EditTextWithDel;

public class SearchActivity_ViewBinding implements Unbinder
{
	/**
	 * Non-null from construction until unbind; null afterwards marks the bindings as released.
	 */
	private SearchActivity target;
	
	@UiThread public SearchActivity_ViewBinding(SearchActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread public SearchActivity_ViewBinding(SearchActivity target, View source)
	{
		this.target = target;
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'mEtSearch'", EditTextWithDel.class);
		target.mHotSearchTitle = Utils.findRequiredViewAsType(source, R.id.hotSearchTitle, "field 'mHotSearchTitle'", TextView.class);
		target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", TagFlowLayout.class);
		target.mLayoutHotKey = Utils.findRequiredViewAsType(source, R.id.layoutHotKey, "field 'mLayoutHotKey'", LinearLayout.class);
		target.mHistorySearchTitle = Utils.findRequiredViewAsType(source, R.id.historySearchTitle, "field 'mHistorySearchTitle'", TextView.class);
		target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.layoutHistory, "field 'mLayoutHistory'", LinearLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
		target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
		target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
		target.mLayoutResult = Utils.findRequiredViewAsType(source, R.id.layoutResult, "field 'mLayoutResult'", LinearLayout.class);
	}

	@Override public void unbind()
	{
		SearchActivity target = this.target;
		// A second unbind finds target null and throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Each field is set to null so the activity no longer holds references to the views after
		// unbind.
		target.mToolbar = null;
		target.mEtSearch = null;
		target.mHotSearchTitle = null;
		target.mFlowLayout = null;
		target.mLayoutHotKey = null;
		target.mHistorySearchTitle = null;
		target.mLayoutHistory = null;
		target.mRecyclerView = null;
		target.mScrollView = null;
		target.mSlidingTabLayout = null;
		target.mViewpager = null;
		target.mLayoutResult = null;
	}
}
