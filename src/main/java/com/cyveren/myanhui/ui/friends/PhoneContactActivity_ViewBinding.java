/*
 * Looks up the three views PhoneContactActivity uses by id under its window's decor view, stores
 * them in its fields, and clears them on unbind.
 */
package com.cyveren.myanhui.ui.friends;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.judd.trump.widget.indexlib.IndexBar.widget.IndexBar;
import com.cyveren.myanhui.R;

public class PhoneContactActivity_ViewBinding implements Unbinder {
    private PhoneContactActivity target;

    public PhoneContactActivity_ViewBinding(PhoneContactActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PhoneContactActivity_ViewBinding(PhoneContactActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or has another view type, so a
        // broken layout fails here rather than at first use.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
        target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
    }

    @Override
    public void unbind() {
        PhoneContactActivity target = this.target;
        // A second unbind throws; the target is dropped before its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mIndexBar = null;
        target.mTvSideBarHint = null;

    }
}
