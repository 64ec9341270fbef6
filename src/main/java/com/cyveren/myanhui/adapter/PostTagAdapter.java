/*
 * Renders Tag items as chips in a TagFlowLayout and styles each one by its selected flag. Selected
 * tags get white text on bg_tag_post2, and the others get text_main on bg_tag_post. setmTagDatas
 * replaces the list held here and asks the layout to refresh.
 */
package com.cyveren.myanhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.judd.trump.widget.flowlayout.FlowLayout;
import com.judd.trump.widget.flowlayout.TagAdapter;
import com.judd.trump.widget.flowlayout.TagFlowLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.entity.Tag;

import java.util.List;

public class PostTagAdapter extends TagAdapter<Tag> {
    private Context mContext;
    private TagFlowLayout mTagFlowLayout;
    private List<Tag> mTagDatas;

    public PostTagAdapter(Context context, TagFlowLayout mTagFlowLayout, List<Tag> mTagDatas) {
        super(mTagDatas);
        this.mContext = context;
        this.mTagFlowLayout = mTagFlowLayout;
        this.mTagDatas = mTagDatas;
    }

    /**
     * Stores the list in this adapter's own field, notifies the adapter's observers through
     * notifyDataChanged, and then invalidates the layout so it redraws.
     */
    public void setmTagDatas(List<Tag> mTagDatas) {
        this.mTagDatas = mTagDatas;
        notifyDataChanged();
        mTagFlowLayout.invalidate();
    }

    @Override
    public View getView(FlowLayout parent, int position, Tag tag) {
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag_post, mTagFlowLayout, false);
        // A null item returns the bare inflated chip with its layout's default text and
        // background, instead of failing on getName.
        if (tag == null) {
            return textView;
        }

        textView.setText(tag.getName());
        // Each branch sets both the text color and the background, so the two looks never mix on
        // one chip.
        if (tag.isSelected()) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_tag_post2));
        } else {
            textView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_tag_post));
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_main));
        }
        return textView;
    }
}
