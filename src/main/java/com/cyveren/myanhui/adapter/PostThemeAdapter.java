/*
 * Shows Tag items in a RecyclerView with item_tag_post rows and lets one item be selected at a
 * time. setSelectItem marks one position as selected, clears the others and refreshes every row.
 * convert then paints selected rows white on bg_tag_post2 and the rest text_main on bg_tag_post.
 * getItemCount reports one row even when there is no data.
 */
package com.cyveren.myanhui.adapter;

import android.app.Activity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.entity.Tag;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseRecylerAdapter;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseViewHolder;

public class PostThemeAdapter extends BaseRecylerAdapter<Tag> {

    private Activity context;
    private String type;

    public PostThemeAdapter(Activity context) {
        super(context, R.layout.item_tag_post);
        this.context = context;
    }

    /**
     * Does nothing when the list is null or empty. For example, with 4 tags and position 2, only
     * index 2 ends up selected and rows 0 to 3 are all redrawn. A position outside 0..3 clears
     * every selection.
     */
    public void setSelectItem(int position) {
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {

                if (i == position) {
                    mList.get(i).setSelected(true);
                } else {
                    mList.get(i).setSelected(false);
                }
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {

        // Returning 1 for a null or empty list keeps a single cell on screen. convert is still
        // called for position 0, and it returns early if getItem gives null, leaving the row as
        // inflated.
        if (mList == null || mList.size() == 0) {
            return 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public void convert(BaseViewHolder viewHolder, int position) {

        Tag item = getItem(position);

        TextView textView = viewHolder.getView(R.id.text);
        if (item == null) {
            return;
        }

        textView.setText(item.getName());
        if (item.isSelected()) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_tag_post2));
        } else {
            textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_tag_post));
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_main));
        }
    }
}
