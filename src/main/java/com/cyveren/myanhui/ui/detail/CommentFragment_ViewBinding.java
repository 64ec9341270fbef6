/*
 * Connects a CommentFragment to its layout by finding three views by id in the root view, checking
 * their types, and storing them in the fragment's fields. unbind sets those fields and the stored
 * target back to null, and calling it a second time throws IllegalStateException.
 */
package com.cyveren.myanhui.ui.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.RecommendView;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.recommendView = Utils.findRequiredViewAsType(source, R.id.recommend_view, "field 'recommendView'", RecommendView.class);
  }

  @Override
  public void unbind() {
    CommentFragment target = this.target;
    // The target is nulled on the first call, so this check rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNoData = null;
    target.tvContent = null;
    target.recommendView = null;
  }
}
