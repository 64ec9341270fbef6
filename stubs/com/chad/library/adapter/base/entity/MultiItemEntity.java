// Replacement for BaseRecyclerViewAdapterHelper's MultiItemEntity (2.9.x API), written from this app's calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
