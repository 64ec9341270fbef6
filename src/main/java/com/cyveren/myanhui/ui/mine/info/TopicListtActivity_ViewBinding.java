/*
 * Connects post_topic_ll to TopicListtActivity.onViewClicked and removes that connection later.
 * The constructor finds the view under the window's decor view, or under a given source view, and
 * sets a debouncing click listener on it. unbind clears the listener and both references, and it
 * throws if it is called a second time.
 */
package com.cyveren.myanhui.ui.mine.info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;

public class TopicListtActivity_ViewBinding implements Unbinder {
    private TopicListtActivity target;

    private View post_topic_ll;

    public TopicListtActivity_ViewBinding(TopicListtActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TopicListtActivity_ViewBinding(final TopicListtActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no post_topic_ll. The description string is used in that error
        // message.
        view = Utils.findRequiredView(source, R.id.post_topic_ll, "method 'onViewClicked'");
        post_topic_ll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // target is set to null here, so a second call ends up in this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        post_topic_ll.setOnClickListener(null);
        post_topic_ll = null;
    }
}
