package com.cyveren.myanhui.ui.view.recyclerview.adapter;

import android.view.View;

/**
 * DelegateAdapter's protected method
 */

public interface EventDelegate {
    /**
     * add data
     *
     * @param totalPageSize 共有多少页数据
     */
    void addData(int totalPageSize);

    /**
     * 清空
     */
    void clear();

    /**
     * 暂停load
     */
    void pauseLoadMore();

    /**
     * 恢复load
     */
    void resumeLoadMore();

    /**
     *
     * @param errorView error显示的view
     */
    void setErrorMore(View errorView);

    /**
     *
     * @param loadingView loading显示的view
     * @param listener onLoadMoreListener
     */
    void setMore(View loadingView, OnLoadMoreListener listener);

    /**
     *
     * @param noMoreView 没有更多类型的view
     */
    void setNoMore(View noMoreView);

    /**
     * 停止load
     */
    void stopLoadMore();

}
