/*
 * Attaches BindPhoneActivity's bound fields and its getCode and bind click handlers to views found
 * in a root view, and detaches them all in unbind.
 */
package com.cyveren.myanhui.ui.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;

/**
 * Holds the activity until unbind, plus the two clicked views so that their listeners can be
 * cleared.
 */
public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View getCodeView;

  private View bindView;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the window's decor view as the root, which requires the activity's layout to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    target.mRegistType = Utils.findRequiredViewAsType(source, R.id.loginType, "field 'mRegistType'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mYzm = Utils.findRequiredViewAsType(source, R.id.yzm, "field 'mYzm'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'bindClick'");
    target.mGetCode = Utils.castView(view, R.id.getCode, "field 'mGetCode'", Button.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    // The bind button is only a click source and gets no field in the activity.
    view = Utils.findRequiredView(source, R.id.bind, "method 'bindClick'");
    bindView = view;
    // Taps go through ButterKnife's debouncing listener, which drops rapid repeat clicks before
    // forwarding to bindClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegistType = null;
    target.mPhone = null;
    target.mYzm = null;
    target.mGetCode = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    bindView.setOnClickListener(null);
    bindView = null;
  }
}
