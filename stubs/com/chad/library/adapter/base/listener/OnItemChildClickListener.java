// Replacement for BaseRecyclerViewAdapterHelper's listener.OnItemChildClickListener (2.9.x API), written from this app's calls.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Added with RecyclerView.addOnItemTouchListener: taps on child views registered with
 * BaseViewHolder.addOnClickListener go to onSimpleItemChildClick with the data position.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    private BaseQuickAdapter hooked;

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter != hooked && adapter instanceof BaseQuickAdapter) {
            hooked = (BaseQuickAdapter) adapter;
            // Unlike the library, which detects child taps itself with a gesture detector, this
            // stub overwrites the adapter's own child-click listener.
            hooked.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    onSimpleItemChildClick(adapter, view, position);
                }
            });
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
