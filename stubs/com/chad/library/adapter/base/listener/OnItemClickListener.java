// Replacement for BaseRecyclerViewAdapterHelper's listener.OnItemClickListener (2.9.x API), written from this app's calls.
package com.chad.library.adapter.base.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Added with RecyclerView.addOnItemTouchListener: taps on a row of the RecyclerView's
 * BaseQuickAdapter go to onSimpleItemClick with the data position.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private BaseQuickAdapter hooked;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter != hooked && adapter instanceof BaseQuickAdapter) {
            hooked = (BaseQuickAdapter) adapter;
            hooked.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    onSimpleItemClick(adapter, view, position);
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
