/*
 * Connects DetailCommentActivity's annotated view fields and its bindClick handler to views found
 * by id. The constructor looks up each required view, casts it and assigns it to the activity. For
 * headPic, priseNum, select_iv and comment_send it also installs a debouncing click listener that
 * forwards to bindClick. These clickable views are kept in fields so unbind can detach their
 * listeners later. unbind nulls the activity's view fields and may be called only once.
 */
package com.cyveren.myanhui.ui.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.mentionView.text.MentionTextView;

public class DetailCommentActivity_ViewBinding implements Unbinder {
  private DetailCommentActivity target;

  private View headPicView;
  private View priseNumView;
  private View selectIvView;
  private View commentSendView;

  public DetailCommentActivity_ViewBinding(DetailCommentActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DetailCommentActivity_ViewBinding(final DetailCommentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the type check fails on a
    // view of the wrong class.
    target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'mCommentContent'", MentionEditText.class);
    target.mLayoutCommentAction = Utils.findRequiredView(source, R.id.comment_cell, "field 'mLayoutCommentAction'");
    view = Utils.findRequiredView(source, R.id.headPic, "field 'mHeadPic' and method 'bindClick'");
    target.mHeadPic = Utils.castView(view, R.id.headPic, "field 'mHeadPic'", ImageView.class);
    headPicView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    target.mIconV = Utils.findRequiredViewAsType(source, R.id.iconV, "field 'mIconV'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mCommentHead = Utils.findRequiredViewAsType(source, R.id.commentHead, "field 'mCommentHead'", MentionTextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.priseNum, "field 'mPriseNum' and method 'bindClick'");
    target.mPriseNum = Utils.castView(view, R.id.priseNum, "field 'mPriseNum'", TextView.class);
    priseNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_iv, "field 'selectIv' and method 'bindClick'");
    target.selectIv = Utils.castView(view, R.id.select_iv, "field 'selectIv'", ImageView.class);
    selectIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    // comment_send has no field in the activity. It is looked up only to attach its click
    // listener.
    view = Utils.findRequiredView(source, R.id.comment_send, "method 'bindClick'");
    commentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailCommentActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentContent = null;
    target.mLayoutCommentAction = null;
    target.mHeadPic = null;
    target.mIconV = null;
    target.mName = null;
    target.mCommentHead = null;
    target.mTime = null;
    target.mPriseNum = null;
    target.selectIv = null;

    // Clearing the listeners drops their references to the activity.
    headPicView.setOnClickListener(null);
    headPicView = null;
    priseNumView.setOnClickListener(null);
    priseNumView = null;
    selectIvView.setOnClickListener(null);
    selectIvView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;
  }
}
