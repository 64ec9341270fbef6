/*
 * Connects ForgetPass2Activity to its layout: it puts the title, subtitle, code input and
 * countdown views into the activity's fields and sends taps on the countdown and next views to
 * bindClick. The one-argument constructor searches the window's decor view, so it must run after
 * the content view is set. Each lookup throws if its view is missing. unbind clears the fields and
 * listeners and may run once; a second call throws IllegalStateException.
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

public class ForgetPass2Activity_ViewBinding implements Unbinder {
  private ForgetPass2Activity target;

  /**
   * Kept only so that unbind can detach its listener; the activity reaches the same view through
   * mCountDown.
   */
  private View countDownView;

  private View nextView;

  @UiThread
  public ForgetPass2Activity_ViewBinding(ForgetPass2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPass2Activity_ViewBinding(final ForgetPass2Activity target, View source) {
    this.target = target;

    target.mThisTitle = Utils.findRequiredViewAsType(source, R.id.thisTitle, "field 'mThisTitle'", TextView.class);
    target.mThisTitle2 = Utils.findRequiredViewAsType(source, R.id.thisTitle2, "field 'mThisTitle2'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    View view;
    // The countdown view is both a field and a click target, so it is found once and then cast,
    // which fails unless it is a TextView.
    view = Utils.findRequiredView(source, R.id.countDown, "field 'mCountDown' and method 'bindClick'");
    target.mCountDown = Utils.castView(view, R.id.countDown, "field 'mCountDown'", TextView.class);
    countDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'bindClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPass2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThisTitle = null;
    target.mThisTitle2 = null;
    target.mCode = null;
    target.mCountDown = null;

    countDownView.setOnClickListener(null);
    countDownView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
