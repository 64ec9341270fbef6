/*
 * Finds the six views of HeadRecommend inside the header itself, stores them in its fields, and
 * sets them back to null on unbind.
 */
package com.cyveren.myanhui.ui.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;

public class HeadRecommend_ViewBinding implements Unbinder {
    private HeadRecommend target;

    public HeadRecommend_ViewBinding(HeadRecommend target) {
        // The header is both the target and the view searched, because its layout is inflated into
        // it.
        this(target, target);
    }

    public HeadRecommend_ViewBinding(HeadRecommend target, View source) {
        this.target = target;

        target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.coverImage, "field 'mCoverImage'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // mSeeMore is found as a plain View with no type check, so any view type under that id
        // binds.
        target.mSeeMore = Utils.findRequiredView(source, R.id.seeMore, "field 'mSeeMore'");
        target.mCell = Utils.findRequiredViewAsType(source, R.id.cell, "field 'mCell'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HeadRecommend target = this.target;
        // Unbinding twice throws; the target is dropped before its fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoverImage = null;
        target.mTitle = null;
        target.mTip = null;
        target.mRecyclerView = null;
        target.mSeeMore = null;
        target.mCell = null;
    }
}
