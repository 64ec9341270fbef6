/*
 * Links Tab4Fragment's twelve annotated view fields to its layout and wires the two @OnClick views
 * to bindClick. The constructor looks up every view and throws if an id is missing or has the
 * wrong type. It keeps the two clickable views so that unbind can detach their listeners. unbind
 * nulls the fields, removes both listeners and drops its own references, and can succeed only
 * once.
 */
package com.cyveren.myanhui.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.judd.trump.widget.commonview.MenuItem;
import com.cyveren.myanhui.R;

public class Tab4Fragment_ViewBinding implements Unbinder {
  private Tab4Fragment target;

  /**
   * Held only so unbind can clear the click listeners set in the constructor.
   */
  private View layoutInfoView;
  private View layoutRateView;

  /**
   * target is final because the anonymous listeners capture it.
   */
  public Tab4Fragment_ViewBinding(final Tab4Fragment target, View source) {
    this.target = target;

    View view;
    target.mHeadPic = Utils.findRequiredViewAsType(source, R.id.headPic, "field 'mHeadPic'", ImageView.class);
    target.mUnLoginTip = Utils.findRequiredViewAsType(source, R.id.unLoginTip, "field 'mUnLoginTip'", TextView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mMenuMyPost = Utils.findRequiredViewAsType(source, R.id.menuMyPost, "field 'mMenuMyPost'", MenuItem.class);
    target.mMenuMyCollect = Utils.findRequiredViewAsType(source, R.id.menuMyCollect, "field 'mMenuMyCollect'", MenuItem.class);
    target.mMenuCall = Utils.findRequiredViewAsType(source, R.id.menuCall, "field 'mMenuCall'", MenuItem.class);
    target.mMenuFeedback = Utils.findRequiredViewAsType(source, R.id.menuFeedback, "field 'mMenuFeedback'", MenuItem.class);
    target.mMenuAuth = Utils.findRequiredViewAsType(source, R.id.menuAuth, "field 'mMenuAuth'", MenuItem.class);
    target.mMenuSettings = Utils.findRequiredViewAsType(source, R.id.menuSettings, "field 'mMenuSettings'", MenuItem.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mIconV = Utils.findRequiredViewAsType(source, R.id.iconV, "field 'mIconV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_info, "method 'bindClick'");
    layoutInfoView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before it re-enables itself
    // on the main thread, so a quick double tap reaches bindClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRate, "method 'bindClick'");
    layoutRateView = view;
    // Both views share bindClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Tab4Fragment target = this.target;
    // Clearing target first makes any second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadPic = null;
    target.mUnLoginTip = null;
    target.mNickname = null;
    target.mDesc = null;
    target.mMenuMyPost = null;
    target.mMenuMyCollect = null;
    target.mMenuCall = null;
    target.mMenuFeedback = null;
    target.mMenuAuth = null;
    target.mMenuSettings = null;
    target.mSwipeRefreshLayout = null;
    target.mIconV = null;

    // Removing the listeners releases the anonymous classes, which hold a reference to the
    // fragment.
    layoutInfoView.setOnClickListener(null);
    layoutInfoView = null;
    layoutRateView.setOnClickListener(null);
    layoutRateView = null;
  }
}
