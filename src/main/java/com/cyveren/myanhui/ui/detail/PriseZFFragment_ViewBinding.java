/*
 * Copies the empty-state container and its message text view from the fragment's root view into
 * PriseZFFragment's fields, and unbind nulls them again. It takes an explicit source view because
 * a fragment has no window to search, and a second unbind throws IllegalStateException.
 */
package com.cyveren.myanhui.ui.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;

public class PriseZFFragment_ViewBinding implements Unbinder {
  private PriseZFFragment target;

  @UiThread
  public PriseZFFragment_ViewBinding(PriseZFFragment target, View source) {
    this.target = target;

    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriseZFFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNoData = null;
    target.tvContent = null;
  }
}
