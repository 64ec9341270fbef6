/*
 * Turns a list of HotKey records into tag chips for a TagFlowLayout, where getView inflates one
 * item_search_hotkey TextView per item and shows its name.
 */
package com.cyveren.myanhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.judd.trump.widget.flowlayout.FlowLayout;
import com.judd.trump.widget.flowlayout.TagAdapter;
import com.judd.trump.widget.flowlayout.TagFlowLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.db.bean.HotKey;

import java.util.List;

public class HistoryTagAdapter extends TagAdapter<HotKey> {
    private Context mContext;
    private TagFlowLayout mTagFlowLayout;

    /**
     * The list goes to the TagAdapter superclass, and the layout is kept only as the parent used
     * when inflating chips.
     */
    public HistoryTagAdapter(Context context, TagFlowLayout mTagFlowLayout, List<HotKey> mTagDatas) {
        super(mTagDatas);
        this.mContext = context;
        this.mTagFlowLayout = mTagFlowLayout;
    }

    @Override
    public View getView(FlowLayout parent, int position, HotKey hotKey) {
        // Inflating with attachToRoot false returns the inflated root itself, which is why the
        // cast works; item_search_hotkey must have a TextView as its root.
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_search_hotkey, mTagFlowLayout, false);
        textView.setText(hotKey.getName());
        return textView;
    }
}
