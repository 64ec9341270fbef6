/*
 * Wires four views of a Tab2Fragment to its fields by resource id, and clears them again. The
 * constructor does every lookup at once, and unbind nulls the same four fields. ButterKnife's
 * findRequiredViewAsType throws when an id is missing from the source view or has another type, so
 * a layout change fails at bind time.
 */
package com.cyveren.myanhui.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;

public class Tab2Fragment_ViewBinding implements Unbinder {
  private Tab2Fragment target;

  public Tab2Fragment_ViewBinding(Tab2Fragment target, View source) {
    this.target = target;

    target.registerTv = Utils.findRequiredViewAsType(source, R.id.register_tv, "field 'registerTv'", TextView.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", TextView.class);
    target.unloginLl = Utils.findRequiredViewAsType(source, R.id.unlogin_ll, "field 'unloginLl'", LinearLayout.class);
    target.rongContent = Utils.findRequiredViewAsType(source, R.id.rong_content, "field 'rongContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    Tab2Fragment target = this.target;
    // The target reference is cleared before the fields, so a second unbind call finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerTv = null;
    target.loginTv = null;
    target.unloginLl = null;
    target.rongContent = null;
  }
}
