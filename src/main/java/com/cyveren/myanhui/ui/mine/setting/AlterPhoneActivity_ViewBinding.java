/*
 * Finds AlterPhoneActivity's views by id in a root view, stores them in the activity's fields and
 * attaches click listeners to the two buttons, then undoes all of this in unbind. The constructor
 * is what fills the fields, so the activity may use them only between creating the binding and
 * calling unbind.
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
 * Binds loginType, phone, yzm and getCode, and sends getCode and submit clicks to bindClick.
 */
public class AlterPhoneActivity_ViewBinding implements Unbinder {
  private AlterPhoneActivity target;

  /**
   * Kept so unbind can remove the listener; this view also fills mGetCode, while submit has no
   * field.
   */
  private View getCodeView;

  private View submitView;

  public AlterPhoneActivity_ViewBinding(AlterPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlterPhoneActivity_ViewBinding(final AlterPhoneActivity target, View source) {
    this.target = target;

    target.mRegistType = Utils.findRequiredViewAsType(source, R.id.loginType, "field 'mRegistType'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mYzm = Utils.findRequiredViewAsType(source, R.id.yzm, "field 'mYzm'", EditText.class);
    View view;
    // getCode is looked up once as a plain view and then cast, so the same object serves as both
    // the field and the click source.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'bindClick'");
    target.mGetCode = Utils.castView(view, R.id.getCode, "field 'mGetCode'", Button.class);
    getCodeView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps before forwarding the click to
    // bindClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'bindClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlterPhoneActivity target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegistType = null;
    target.mPhone = null;
    target.mYzm = null;
    target.mGetCode = null;

    // Listeners are removed before the view references are dropped, so the released views no
    // longer call into the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
