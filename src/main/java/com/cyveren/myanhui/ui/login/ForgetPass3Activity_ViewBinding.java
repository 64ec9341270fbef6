/*
 * Connects ForgetPass3Activity to its layout by finding its title and two password inputs and
 * sending taps on the submit view to the no-argument bindClick. Each lookup throws if the view is
 * missing from the layout or has the wrong type.
 */
package com.cyveren.myanhui.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;

public class ForgetPass3Activity_ViewBinding implements Unbinder {
  private ForgetPass3Activity target;

  /**
   * Held only so that unbind can remove the submit listener; no activity field refers to this
   * view.
   */
  private View submitView;

  @UiThread
  public ForgetPass3Activity_ViewBinding(ForgetPass3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPass3Activity_ViewBinding(final ForgetPass3Activity target, View source) {
    this.target = target;

    target.mThisTitle = Utils.findRequiredViewAsType(source, R.id.thisTitle, "field 'mThisTitle'", TextView.class);
    target.mEtPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'mEtPass'", EditText.class);
    target.mEtPass2 = Utils.findRequiredViewAsType(source, R.id.et_pass2, "field 'mEtPass2'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submit, "method 'bindClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPass3Activity target = this.target;
    // Clearing target first makes any later unbind call throw, so the bindings are released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThisTitle = null;
    target.mEtPass = null;
    target.mEtPass2 = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
