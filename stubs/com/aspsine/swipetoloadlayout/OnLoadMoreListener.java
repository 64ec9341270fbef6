// Replacement for SwipeToLoadLayout's OnLoadMoreListener, written from this app's calls.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
