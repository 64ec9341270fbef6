/*
 * Connects MainHeaderActivity to its layout using ButterKnife. It finds the post editor and the
 * picture grid under the source view and stores them in the activity's fields. It also sends
 * clicks on the add-picture and send buttons to bindClick through debounced listeners. unbind
 * undoes all of this and may run only once.
 */
package com.cyveren.myanhui.ui.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;

public class MainHeaderActivity_ViewBinding implements Unbinder {
  private MainHeaderActivity target;

  private View addPicView;
  private View sendBtnView;

  public MainHeaderActivity_ViewBinding(MainHeaderActivity target) {
    // With no explicit root, views are searched for under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainHeaderActivity_ViewBinding(final MainHeaderActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or of the wrong type, naming the field in the message.
    target.mPostContent = Utils.findRequiredViewAsType(source, R.id.postContent, "field 'mPostContent'", MentionEditText.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    View view;
    // The add-picture and send views get click listeners but are not stored in activity fields;
    // they are kept here only so unbind can detach them.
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
  }

  @Override
  public void unbind() {
    MainHeaderActivity target = this.target;
    // A second unbind throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPostContent = null;
    target.imageRv = null;

    // Detaching the listeners drops their references to the activity.
    addPicView.setOnClickListener(null);
    addPicView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
