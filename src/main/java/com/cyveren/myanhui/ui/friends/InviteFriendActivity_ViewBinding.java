/*
 * Binds InviteFriendActivity's three share menu items and routes clicks on the layout1 view to
 * bindClick. unbind clears the fields and removes that click listener, and it throws if called
 * twice.
 */
package com.cyveren.myanhui.ui.friends;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.judd.trump.widget.commonview.MenuItem;
import com.cyveren.myanhui.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
  private InviteFriendActivity target;

  /**
   * Kept so unbind can remove the click listener set in the constructor.
   */
  private View layout1View;

  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
    this.target = target;

    target.mMenuQq = Utils.findRequiredViewAsType(source, R.id.menuQq, "field 'mMenuQq'", MenuItem.class);
    target.mMenuWechat = Utils.findRequiredViewAsType(source, R.id.menuWechat, "field 'mMenuWechat'", MenuItem.class);
    target.mMenuWeibo = Utils.findRequiredViewAsType(source, R.id.menuWeibo, "field 'mMenuWeibo'", MenuItem.class);
    View view = Utils.findRequiredView(source, R.id.layout1, "method 'bindClick'");
    layout1View = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // re-enable, so a quick double tap calls bindClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bindClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InviteFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuQq = null;
    target.mMenuWechat = null;
    target.mMenuWeibo = null;

    // Removing the listener drops the listener's reference to the activity once the bindings are
    // cleared.
    layout1View.setOnClickListener(null);
    layout1View = null;
  }
}
