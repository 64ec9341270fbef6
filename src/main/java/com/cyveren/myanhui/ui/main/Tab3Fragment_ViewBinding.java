/*
 * Connects Tab3Fragment's seven annotated view fields to the views in its layout, and disconnects
 * them. ButterKnife.bind in Tab3Fragment.onCreateView creates this object, and the returned
 * Unbinder is what onDestroyView calls. Each lookup throws if the id is missing or the view is not
 * the requested type, so a missing view fails the bind instead of leaving a null field.
 */
package com.cyveren.myanhui.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.judd.trump.widget.commonview.MenuItem;
import com.judd.trump.widget.tablayout.SlidingTabLayout;
import com.cyveren.myanhui.R;

public class Tab3Fragment_ViewBinding implements Unbinder {
  private Tab3Fragment target;

  public Tab3Fragment_ViewBinding(Tab3Fragment target, View source) {
    this.target = target;

    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mMenuInvite = Utils.findRequiredViewAsType(source, R.id.menuInvite, "field 'mMenuInvite'", MenuItem.class);
    target.registerTv = Utils.findRequiredViewAsType(source, R.id.register_tv, "field 'registerTv'", TextView.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", TextView.class);
    target.unloginLl = Utils.findRequiredViewAsType(source, R.id.unlogin_ll, "field 'unloginLl'", LinearLayout.class);
    target.friendLl = Utils.findRequiredViewAsType(source, R.id.friend_ll, "field 'friendLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Tab3Fragment target = this.target;
    // The target reference is dropped first, so repeating the unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTabLayout = null;
    target.mViewpager = null;
    target.mMenuInvite = null;
    target.registerTv = null;
    target.loginTv = null;
    target.unloginLl = null;
    target.friendLl = null;
  }
}
