/*
 * Connects MainPostActivity to its layout using ButterKnife. It finds each annotated view under
 * the source view and assigns it to the activity's field. Clicks on the add-cover, delete-cover,
 * add-picture and send views go to bindClick through debounced listeners. unbind nulls the fields,
 * detaches the listeners and can run only once.
 */
package com.cyveren.myanhui.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.recyclerview.MyRecyclerview;

public class MainPostActivity_ViewBinding implements Unbinder {
  private MainPostActivity target;

  private View addCoverImgView;
  private View picDelView;
  private View addPicView;
  private View sendBtnView;

  public MainPostActivity_ViewBinding(MainPostActivity target) {
    // With no explicit root, views are searched for under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainPostActivity_ViewBinding(final MainPostActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so it is looked up once and then cast. The
    // message names both uses in case the view is missing.
    view = Utils.findRequiredView(source, R.id.addCoverImg, "field 'mAddCoverImg' and method 'bindClick'");
    target.mAddCoverImg = Utils.castView(view, R.id.addCoverImg, "field 'mAddCoverImg'", ImageView.class);
    addCoverImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_del, "field 'mPicDel' and method 'bindClick'");
    target.mPicDel = Utils.castView(view, R.id.pic_del, "field 'mPicDel'", TextView.class);
    picDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    // These views only fill fields; a missing view or wrong type throws with the field named in
    // the message.
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.coverImage, "field 'mCoverImage'", ImageView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", MyRecyclerview.class);
    target.mPostTitle = Utils.findRequiredViewAsType(source, R.id.postTitle, "field 'mPostTitle'", EditText.class);
    target.mPostContent = Utils.findRequiredViewAsType(source, R.id.postContent, "field 'mPostContent'", MentionEditText.class);
    // The add-picture and send views have no fields and are kept only so unbind can detach their
    // listeners.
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
    // The debouncing listener drops further clicks that arrive immediately after one is handled,
    // so a fast double tap reaches bindClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainPostActivity target = this.target;
    // Calling unbind a second time throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddCoverImg = null;
    target.mPicDel = null;
    target.mCoverImage = null;
    target.mFlowLayout = null;
    target.mPostTitle = null;
    target.mPostContent = null;

    // Removing the listeners releases their references to the activity.
    addCoverImgView.setOnClickListener(null);
    addCoverImgView = null;
    picDelView.setOnClickListener(null);
    picDelView = null;
    addPicView.setOnClickListener(null);
    addPicView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
