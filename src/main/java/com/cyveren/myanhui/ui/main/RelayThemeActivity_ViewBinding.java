/*
 * Connects RelayThemeActivity's view fields to the views in its layout by id and routes clicks on
 * the delete, add-picture and mention buttons to its bindClick method. The constructor does all
 * lookups at once, and unbind reverses them and can succeed only once.
 */
package com.cyveren.myanhui.ui.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.mentionView.text.MentionTextView;

public class RelayThemeActivity_ViewBinding implements Unbinder {
  private RelayThemeActivity target;

  private View viewDeleteIv;

  private View viewSendBtn;

  private View viewAddPic;

  /**
   * Looks views up under the window's decor view, so the activity's layout must already be set.
   */
  public RelayThemeActivity_ViewBinding(RelayThemeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RelayThemeActivity_ViewBinding(final RelayThemeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // change fails at bind time rather than at first use.
    target.mPostContent = Utils.findRequiredViewAsType(source, R.id.postContent, "field 'mPostContent'", MentionEditText.class);
    target.zfPicIv = Utils.findRequiredViewAsType(source, R.id.zf_pic_iv, "field 'zfPicIv'", ImageView.class);
    // delete_iv is both stored in a field and given a click handler, and the same View is kept so
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.delete_iv, "field 'deleteIv' and method 'bindClick'");
    target.deleteIv = Utils.castView(view, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    viewDeleteIv = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself after a handled
    // click, so a quick double tap runs bindClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bindClick(clicked);
      }
    });
    target.zfPicRl = Utils.findRequiredViewAsType(source, R.id.zf_pic_rl, "field 'zfPicRl'", RelativeLayout.class);
    target.zfIv = Utils.findRequiredViewAsType(source, R.id.zf_iv, "field 'zfIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.contentZfTv = Utils.findRequiredViewAsType(source, R.id.content_zf_tv, "field 'contentZfTv'", MentionTextView.class);
    target.zfCb = Utils.findRequiredViewAsType(source, R.id.zf_cb, "field 'zfCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.addPic, "method 'bindClick'");
    viewAddPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bindClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'bindClick'");
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bindClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RelayThemeActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPostContent = null;
    target.zfPicIv = null;
    target.deleteIv = null;
    target.zfPicRl = null;
    target.zfIv = null;
    target.userNameTv = null;
    target.contentZfTv = null;
    target.zfCb = null;

    // Removing the listeners drops the click handlers' references to the activity.
    viewDeleteIv.setOnClickListener(null);
    viewDeleteIv = null;
    viewAddPic.setOnClickListener(null);
    viewAddPic = null;
    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
  }
}
