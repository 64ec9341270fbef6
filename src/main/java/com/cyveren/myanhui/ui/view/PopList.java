/*
 * Shows a small popup menu of strings in a RecyclerView, anchored below a view. The constructor
 * sets the layout, size, elevation and animation, then fills the list. Tapping a row reports its
 * position and text through ItemClick and closes the popup, and showPop toggles the popup open or
 * closed. list_feed and list_comment_detail are ready-made item lists for callers.
 */
package com.cyveren.myanhui.ui.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.judd.trump.base.BasePopupWindow;
import com.judd.trump.util.CommonUtils;
import com.cyveren.myanhui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表弹窗
 */

public class PopList extends BasePopupWindow {
    /**
     * Width in dp, converted to pixels with the context's density in the constructor.
     */
    private final static int POP_WIDTH = 132;

    /**
     * Static and mutable, so every caller that passes it in shares the same list instance.
     */
    public static List<String> list_feed = new ArrayList<String>() {
        {
            add("不再显示该内容");
            add("屏蔽此人");
        }
    };

    public static List<String> list_comment_detail = new ArrayList<String>() {
        {
            add("回复TA");
            add("删除评论");
        }
    };

    private RecyclerView mRecyclerView;

    public PopList(Context context, List<String> list, final ItemClick itemClick) {
        // Assigned first because the dp conversion and the layout manager below read mContext.
        mContext = context;
        setContentView(getView(R.layout.pop_list));
        setWidth(CommonUtils.dp2px(mContext, POP_WIDTH));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Elevation exists only from API 21, so older devices get none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(20.0f);
        }
        initPopup();
        setAnimationStyle(R.style.pop_list);
        initRecycler(list, itemClick);
    }
    private void initRecycler(final List<String> list, final ItemClick itemClick) {
        mRecyclerView = mView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        QuickAdapter adapter = new QuickAdapter(list);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // If the position lookup or the String cast throws, the callback still fires with
                // an empty name. The popup is dismissed in both cases.
                try {
                    itemClick.click(position, (String) adapter.getData().get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                    itemClick.click(position, "");
                }
                dismiss();
            }
        });
    }

    /**
     * A second call while the popup is showing dismisses it instead.
     */
    public void showPop(View view) {
        if (!isShowing()) {
            // The offsets shift the popup 102dp left and 20dp up from the anchor's lower-left
            // corner; at density 2 that is 204 px left and 40 px up.
            showAsDropDown(view, -CommonUtils.dp2px(mContext, 102), -CommonUtils.dp2px(mContext, 20));
        } else {
            dismiss();
        }
    }

    public interface  ItemClick{
        void click(int position, String name);
    }


    class QuickAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public QuickAdapter(List<String> data) {
            super(R.layout.item_pop_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each row shows the raw string in the item layout's name view.
            helper.setText(R.id.name, item);
        }
    }
}
