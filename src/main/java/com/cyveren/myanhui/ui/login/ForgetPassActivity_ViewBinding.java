/*
 * Attaches ForgetPassActivity's phone input, send button and title to its fields and sends
 * send-button taps through a debouncing listener to bindClick. The one-argument constructor reads
 * the decor view, so the content view must already be set.
 */
package com.cyveren.myanhui.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;

public class ForgetPassActivity_ViewBinding implements Unbinder {
  private ForgetPassActivity target;

  private View sendCodeView;

  @UiThread
  public ForgetPassActivity_ViewBinding(ForgetPassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassActivity_ViewBinding(final ForgetPassActivity target, View source) {
    this.target = target;

    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    View view;
    // The send button is both a field and a click target, so one lookup serves both, and the cast
    // fails unless the view is a Button.
    view = Utils.findRequiredView(source, R.id.sendCode, "field 'mSendCode' and method 'bindClick'");
    target.mSendCode = Utils.castView(view, R.id.sendCode, "field 'mSendCode'", Button.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick();
      }
    });
    target.mThisTitle = Utils.findRequiredViewAsType(source, R.id.thisTitle, "field 'mThisTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mSendCode = null;
    target.mThisTitle = null;

    // Removing the listener keeps the released view from calling back into the activity after
    // unbind.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
  }
}
