/*
 * Connects MainVideoActivity to its layout: it looks up the post text field, the preview image and
 * the preview container, stores them in the activity's fields, and routes clicks on four views to
 * bindClick. It keeps each clicked view so unbind can detach its listener and drop the references.
 */
package com.cyveren.myanhui.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;

public class MainVideoActivity_ViewBinding implements Unbinder {
    private MainVideoActivity target;

    private View addIvView;
    private View addPicView;
    private View sendBtnView;
    private View llDelView;

    public MainVideoActivity_ViewBinding(MainVideoActivity target) {
        // Uses the activity's decor view as the root, so the views must already be in its window
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MainVideoActivity_ViewBinding(final MainVideoActivity target, View source) {
        this.target = target;

        // Required lookups fail with an error naming the field if the id is absent or the view has
        // the wrong type.
        target.mPostContent = Utils.findRequiredViewAsType(source, R.id.postContent, "field 'mPostContent'", MentionEditText.class);
        View view;
        // add_iv is both a field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.add_iv, "field 'addIv' and method 'bindClick'");
        target.addIv = Utils.castView(view, R.id.add_iv, "field 'addIv'", ImageView.class);
        addIvView = view;
        // Each listener is ButterKnife's debouncing one, which drops a click that follows too
        // closely on another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindClick(p0);
            }
        });
        target.rlVideoPic = Utils.findRequiredViewAsType(source, R.id.rlVideoPic, "field 'rlVideoPic'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.addPic, "method 'bindClick'");
        addPicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_btn, "method 'bindClick'");
        sendBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_del, "method 'bindClick'");
        llDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first. Fields are nulled and
        // listeners removed so the views stop referencing the activity.
        MainVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPostContent = null;
        target.addIv = null;
        target.rlVideoPic = null;

        addIvView.setOnClickListener(null);
        addIvView = null;
        addPicView.setOnClickListener(null);
        addPicView = null;
        sendBtnView.setOnClickListener(null);
        sendBtnView = null;
        llDelView.setOnClickListener(null);
        llDelView = null;
    }
}
