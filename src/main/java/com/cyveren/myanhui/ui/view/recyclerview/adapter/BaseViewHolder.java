package com.cyveren.myanhui.ui.view.recyclerview.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyveren.myanhui.ui.view.recyclerview.glide.GlideCircleTransform;

/**
 * Holder for BaseRecylerAdapter rows; finds child views by id once and caches them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getHolderView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    /**
     * false makes the view GONE, so it leaves no gap.
     */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int viewId, int drawableRes) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableRes);
    }

    /**
     * url may be a web address or a local file path.
     */
    public void setImageUrl(Context context, int viewId, String url) {
        Glide.with(context).load(url).into((ImageView) getView(viewId));
    }

    /**
     * Circle-cropped; placeholderRes is shown while loading and when loading fails.
     */
    public void setRoundImageUrl(Context context, int viewId, String url, int placeholderRes) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes)
                        .transform(new GlideCircleTransform(context)))
                .into((ImageView) getView(viewId));
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
