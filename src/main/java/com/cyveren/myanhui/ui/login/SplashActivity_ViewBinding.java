package com.cyveren.myanhui.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.TBanner;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View mPassView;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.mTBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mTBanner'", TBanner.class);
    // The skip button is looked up once and serves both the mPass field and the click listener.
    // Its view is kept in mPassView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.pass, "field 'mPass' and method 'gotoMain'");
    target.mPass = Utils.castView(view, R.id.pass, "field 'mPass'", Button.class);
    mPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMain();
      }
    });
    target.mCopyRight = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'mCopyRight'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Throws on a repeated unbind, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTBanner = null;
    target.mPass = null;
    target.mCopyRight = null;

    mPassView.setOnClickListener(null);
    mPassView = null;
  }
}
