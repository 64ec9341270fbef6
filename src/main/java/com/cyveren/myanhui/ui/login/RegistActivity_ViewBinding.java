/*
 * Wires RegistActivity's registration screen views to its fields with ButterKnife and routes taps
 * on the get-code and register buttons to one bindClick method, which receives the tapped view.
 * The constructor must run after the activity's layout is set, because every lookup is required.
 * unbind undoes the wiring once and clears every field it set.
 */
package com.cyveren.myanhui.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;

public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity target;

  private View mGetCodeView;

  private View mRegistView;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole activity layout.
   */
  public RegistActivity_ViewBinding(RegistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    target.mRegistType = Utils.findRequiredViewAsType(source, R.id.registType, "field 'mRegistType'", TextView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mYzm = Utils.findRequiredViewAsType(source, R.id.yzm, "field 'mYzm'", EditText.class);
    // The view is cast to Button for the field and also kept as a plain View, so unbind can detach
    // the listener from the same view.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'bindClick'");
    target.mGetCode = Utils.castView(view, R.id.getCode, "field 'mGetCode'", Button.class);
    mGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    target.mPasswd = Utils.findRequiredViewAsType(source, R.id.passwd, "field 'mPasswd'", EditText.class);
    // The register button gets no field, only the click handler. Both buttons call bindClick, so
    // that method tells them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.regist, "method 'bindClick'");
    mRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistActivity target = this.target;
    // A second unbind call fails here instead of reaching the cleared view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegistType = null;
    target.mNickname = null;
    target.mPhone = null;
    target.mYzm = null;
    target.mGetCode = null;
    target.mPasswd = null;

    mGetCodeView.setOnClickListener(null);
    mGetCodeView = null;
    mRegistView.setOnClickListener(null);
    mRegistView = null;
  }
}
