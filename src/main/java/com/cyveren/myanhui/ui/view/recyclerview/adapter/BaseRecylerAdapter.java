/*
 * A base adapter that shows a list of T items from one item layout, with header views before the
 * items and footer views after them. Headers and footers are stored in sparse arrays keyed by view
 * type (100000 + n and 200000 + n), so onCreateViewHolder can tell them from item rows and reuse
 * the stored views. Adapter positions run headers, then items, then footers, so each list change
 * is notified at its list index plus the header count. onBindViewHolder stores each position as
 * the row's tag, and the shared click handlers read that tag. Subclasses bind item rows in
 * convert.
 */
package com.cyveren.myanhui.ui.view.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyveren.myanhui.util.WrapperUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecylerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder>
        implements View.OnLongClickListener, View.OnClickListener {
    //Header的基数
    private final static int BASE_ITEM_TYPE_HEADER = 100000;
    //Footer的基数
    private final static int BASE_ITEM_TYPE_FOOTER = 200000;
    //LayoutInflater对象
    protected LayoutInflater mLayoutInflater;
    //数据源
    protected List<T> mList = new ArrayList<>();
    //列表条目的布局id
    private int mLayoutId;
    //列表条目点击回调
    private OnItemClickLitener mOnItemClickLitener;
    //列表条目的长按回调
    private OnItemLongClickLitener mOnItemLongClickLitener;
    //headerView的集合
    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    //footerView的集合
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();

    /**
     * This constructor leaves the layout id at 0, so setLayoutId has to be called before item
     * holders are created.
     */
    public BaseRecylerAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public BaseRecylerAdapter(Context context, int layoutId) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
    }

    public BaseRecylerAdapter(Context context, List<T> list, int layoutId) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
        // The given list is used as is and not copied, so later changes the caller makes to it
        // change the adapter's data.
        this.mList = list;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // A header or footer type maps to its single stored View, which becomes the holder's root.
        if (mHeaderViews.get(viewType) != null) {
            view = mHeaderViews.get(viewType);
        } else if (mFootViews.get(viewType) != null) {
            view = mFootViews.get(viewType);
        } else {
            view = mLayoutInflater.inflate(mLayoutId, parent, false);
            // Click listeners are attached only if they were set before this holder was created.
            if (mOnItemClickLitener != null) {
                view.setOnClickListener(this);
            }
            if (mOnItemLongClickLitener != null) {
                view.setOnLongClickListener(this);
            }
        }
        return new BaseViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int pos) {
        //把当前位置通过tag设置给Item的根布局View，以便后面通过View获取当前的position
        baseViewHolder.getHolderView().setTag(pos);
        //处理Header增加的逻辑
        if (isHeaderViewPos(pos)) {
            return;
        }
        //处理Footer增加的逻辑
        if (isFooterViewPos(pos)) {
            return;
        }
        // pos is the adapter position and counts headers; the item's index in mList is pos -
        // getHeadersCount().
        convert(baseViewHolder, pos);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            // Header keys are stored in increasing order, so keyAt(i) is 100000 + i. For example,
            // position 1 gets type 100001.
            return mHeaderViews.keyAt(position);
        }
        if (isFooterViewPos(position)) {
            // With 2 headers and 5 items, position 7 is footer index 0, which gives type 200000.
            return mFootViews.keyAt(position - getHeadersCount() - mList.size());
        }
        // Item rows take the base adapter's type, which is 0 for every item.
        return super.getItemViewType(position - getHeadersCount());
    }

    public abstract void convert(BaseViewHolder viewHolder, int pos);

    /**
     * Takes a list index, not an adapter position, and returns null past the end of the list.
     */
    public T getItem(int index) {
        if (mList != null && mList.size() > index) {
            return mList.get(index);
        }
        return null;
    }

    public void setLayoutId(int layoutId) {
        this.mLayoutId = layoutId;
    }

    //重写
    @Override
    public int getItemCount() {
        // An empty list shows no rows at all, headers and footers included.
        if (mList == null || mList.size() == 0)
            return 0;
        return mList.size() + getHeadersCount() + getFootersCount();
    }

    /**
     * Counts list items only, without headers or footers.
     */
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }
    //--------------------StaggeredGridLayoutManager支持瀑布流 begin--------------------

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        // In a grid, header and footer types span every column. Other rows use the layout's
        // earlier lookup if there was one, or else one column.
        WrapperUtils.onAttachedToRecyclerView(this, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewType = getItemViewType(position);
                // 如果是header或者footer需要占满
                if (mHeaderViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                } else if (mFootViews.get(viewType) != null) {
                    return layoutManager.getSpanCount();
                }
                // 如果有原始的SpanSizeLoopup需要，需要回调
                if (oldLookup != null)
                    return oldLookup.getSpanSize(position);
                return 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered layouts get no span lookup, so header and footer rows are marked full-span as
        // they attach, based on their layout position.
        int position = holder.getLayoutPosition();
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            //占满
            WrapperUtils.setFullSpan(holder);
        }
    }

    //--------------------StaggeredGridLayoutManager支持瀑布流 end--------------------


    //--------------------RecyclerView 添加头 尾 start--------------------

    //是否是Header的View
    private boolean isHeaderViewPos(int position) {
        return getHeadersCount() != 0 && position < getHeadersCount();
    }

    //是否是Footer的View
    private boolean isFooterViewPos(int position) {
        //当前 pos 减去 headerCount 和 列表数量 ，结果大于等于零，是Footer 布局
        final int reallyPos = position - getHeadersCount() - mList.size();
        // Every position at or past headers plus items is a footer. For example, with 2 headers
        // and 5 items, positions 7 and up are footers.
        return getFootersCount() != 0 && reallyPos >= 0;
    }

    /**
     * 添加头布局View
     */
    public void addHeaderView(View view) {
        // Keys go up by one for each view (100000, 100001, …), so each header gets its own view
        // type.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    /**
     * 添加底部View
     */
    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    /**
     * header的数量
     */
    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    /**
     * footer的数量
     */
    public int getFootersCount() {
        return mFootViews.size();
    }

    /**
     * Returns 0 no matter how many headers are added; positions in this adapter use
     * getHeadersCount.
     */
    public int getHeaderCount() {
        return 0;
    }

    public int getFooterCount() {
        return 0;
    }


    /**
     * 删除全部header
     */
    public void removeHeaders() {
        // Sends no change notification, so the caller must refresh the adapter.
        mHeaderViews.clear();
    }

    /**
     * 删除全部footer
     */
    public void removeFooters() {
        mFootViews.clear();
    }

    //--------------------RecyclerView 添加头 尾 end--------------------


    //新增数据集合
    public void addAllItem(List<T> list, boolean notify) {
        // A null or empty list adds nothing, but notify still refreshes every row.
        if (list != null && list.size() != 0) {
            mList.addAll(list);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addAllItem(List<T> list) {
        addAllItem(list, true);
    }

    //覆盖掉以前的
    public void setListItem(List<T> list) {
        if (list != null) {
            // A null list keeps the current one. In both cases every row is refreshed, and the new
            // list is kept by reference.
            mList = list;
        }
        notifyDataSetChanged();
    }

    //在指定位置插入数据
    public boolean insertItem(int index, T item) {
        if (item == null) {
            return false;
        }
        // index may equal the size, which appends the item.
        if (index < 0 || index > mList.size()) {
            return false;
        }
        // An item already in the list, by equals, is refused.
        if (mList.contains(item)) {
            return false;
        }
        mList.add(index, item);
        notifyItemInserted(index + getHeadersCount());
        return true;
    }

    //在指定位置插入集合
    public void insertItems(int index, List<? extends T> items) {
        if (items != null && items.size() != 0) {
            // addAll throws for an index outside 0 to size.
            mList.addAll(index, items);
        }
        // Notifies even when nothing was added, with a count of 0.
        notifyItemRangeInserted(index + getHeadersCount(), items == null ? 0 : items.size());

    }

    //在集合的最后一条后面新增集合
    public void insertItems(List<? extends T> items) {
        if (items != null && items.size() != 0) {
            mList.addAll(items);
        }
        int count = items == null ? 0 : items.size();
        // For example, with 2 headers, 1 footer, 5 old items and 3 new ones, getItemCount() is 11
        // and the start is 7, after the headers and the old items. The result is kept at 0 or
        // above.
        notifyItemRangeInserted(getItemCount() - getFootersCount() - count >= 0 ? getItemCount() - getFootersCount() - count : 0, count);

    }

    public boolean insertItem(T item) {
        if (item == null) {
            return false;
        }
        if (mList.contains(item)) {
            return false;
        }
        boolean added = mList.add(item);
        // The new item's adapter position is its list index plus the header count.
        notifyItemInserted(mList.size() - 1 + getHeadersCount());
        return added;
    }

    public boolean updateItem(int pos) {
        if (pos < 0 || pos >= mList.size()) {
            return false;
        }
        // The item itself is left as is; only its row is rebound.
        notifyItemChanged(pos + getHeadersCount());
        return true;
    }

    public boolean updateItem(T item) {
        if (item == null) {
            return false;
        }
        // The item is found by equals, and the matching entry is replaced by the given object.
        int index = mList.indexOf(item);
        if (index < 0) {
            return false;
        }
        mList.set(index, item);
        notifyItemChanged(index + getHeadersCount());
        return true;
    }

    public boolean updateItem(int index, T item) {
        if (index < 0 || index >= mList.size()) {
            return false;
        }
        if (item == null) {
            return false;
        }
        mList.set(index, item);
        notifyItemChanged(index + getHeadersCount());
        return true;
    }

    public boolean removeItem(int index) {
        if (index < 0 || index >= mList.size()) {
            return false;
        }
        // The size is read before the removal so that size - 1 - index counts the items that moved
        // up. For example, removing index 2 from 6 items rebinds 3 rows.
        int size = mList.size();
        mList.remove(index);
        notifyItemRemoved(index + getHeadersCount());
        // Rebinding the items from index to the end refreshes the position tags of the items
        // after it.
        notifyItemRangeChanged(index + getHeadersCount(), size - 1 - index);
        return true;
    }

    public boolean removeItem(T item) {
        if (item == null) {
            return false;
        }
        int index = mList.indexOf(item);
        if (index < 0) {
            return false;
        }
        mList.remove(index);
        // Only the removal is notified, so rows after it keep their earlier position tags until
        // they are rebound.
        notifyItemRemoved(index + getHeadersCount());
        return true;
    }

    public List<T> getListItem() {
        // Returns the live list, so changes made to it skip every notification.
        return mList;
    }

    //清除数据
    public void clearItems() {
        // Sends no change notification.
        mList.clear();
    }

    //清除并添加新数据集合
    public void addAllAndClear(List<T> list) {
        clearItems();
        if (list != null && list.size() != 0) {
            // addAllItem also notifies, so a non-empty list causes two full refreshes.
            addAllItem(list);
        }
        notifyDataSetChanged();
    }

    //清空列表
    public void destroyAdapter() {
        mList.clear();
    }

    //条目的点击事件接口回调
    @Override
    public void onClick(View v) {
        // The tag is the adapter position set in onBindViewHolder, headers included.
        int pos = (int) v.getTag();
        if (mOnItemClickLitener == null)
            return;
        mOnItemClickLitener.onItemClick(v, pos);
    }

    //条目的长按事件接口回调
    @Override
    public boolean onLongClick(View v) {
        int pos = (int) v.getTag();
        if (mOnItemLongClickLitener == null)
            return false;
        mOnItemLongClickLitener.onItemLongClick(v, pos);
        // Returning true marks the long press as handled, so no click follows it.
        return true;

    }

    /**
     * Returns this so calls can be chained. Set it before holders are created, because
     * onCreateViewHolder attaches listeners only when one is present.
     */
    public BaseRecylerAdapter<T> setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
        return this;
    }

    //设置条目点击长事件
    public BaseRecylerAdapter<T> setOnLongItemClickLitener(OnItemLongClickLitener onLongItemClickLitener) {
        this.mOnItemLongClickLitener = onLongItemClickLitener;
        return this;
    }

    //条目点击接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int pos);
    }

    //条目长按接口
    public interface OnItemLongClickLitener {
        void onItemLongClick(View view, int pos);
    }

}
