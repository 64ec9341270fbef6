/*
 * Declares a single no-argument callback, onLoadMore, for load-more requests.
 */
package com.cyveren.myanhui.ui.view.recyclerview.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
