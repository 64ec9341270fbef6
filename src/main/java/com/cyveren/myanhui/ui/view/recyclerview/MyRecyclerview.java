/*
 * Extends RecyclerView so that the adapter's item count decides what shows: the list with its
 * optional SwipeToLoadLayout, an empty view, or an error view. setAdapter moves one
 * AdapterDataObserver from the old adapter to the new one. Each change the observer reports reruns
 * checkIfEmpty, and so does each call to setAdapter, setEmptyView or setErrorView. With no items,
 * the network state chooses between the error view and the empty view. With items, the list shows
 * and both other views hide.
 */
package com.cyveren.myanhui.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.judd.trump.util.NetworkUtil;

public class MyRecyclerview extends RecyclerView {

    //空布局
    private View emptyView;
    private View errorView;
    /**
     * Shown and hidden together with this view. Setting it does not rerun the check, so it takes
     * effect at the next check.
     */
    private SwipeToLoadLayout swipeToLoadLayout;

    public MyRecyclerview(Context context) {
        super(context);
    }

    public MyRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //重写观察者对象
    private final AdapterDataObserver observer = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            // Each callback calls super and then rechecks. Moves and range changes leave the count
            // the same but still run the check.
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            checkIfEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            checkIfEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            checkIfEmpty();
        }

    };

    /**
     * 检查是否有数据显示空布局或者错误布局
     */
    private void checkIfEmpty() {
        // With no adapter nothing changes, and every view keeps its current visibility.
        if (getAdapter() != null) {
            final int count = getAdapter().getItemCount();
            // The network is checked only when count is 0, because && stops at the first false
            // operand.
            if (count == 0 && !NetworkUtil.hasNetwork(getContext())) {//没数据且无网
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }

                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setVisibility(GONE);
                }
                // This view hides itself as well. Items added later through the adapter reach the
                // observer, rerun the check and make it visible again.
                MyRecyclerview.this.setVisibility(View.GONE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (count == 0) {//没数据有网
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setVisibility(View.GONE);
                }
                MyRecyclerview.this.setVisibility(View.GONE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }

                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                }
                MyRecyclerview.this.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering first stops the old adapter from driving this view's visibility.
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        // Also runs for a null adapter, where checkIfEmpty does nothing.
        checkIfEmpty();
    }

    public void setSwipeToLoadLayout(SwipeToLoadLayout swipeToLoadLayout) {
        this.swipeToLoadLayout = swipeToLoadLayout;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // If an adapter is already set, the current state applies to the new view at once.
        checkIfEmpty();
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
        checkIfEmpty();
    }

}
