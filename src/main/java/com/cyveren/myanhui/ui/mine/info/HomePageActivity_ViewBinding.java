/*
 * Connects HomePageActivity's annotated view fields and its bindClick method to the views in the
 * activity's layout. The constructor looks up each id under a root view and stores the result in
 * the activity's field. For the four clickable ids it also installs a listener that forwards taps
 * to bindClick, keeping each view so its listener can be removed later. unbind clears those fields
 * and listeners, and it may run only once.
 */
package com.cyveren.myanhui.ui.mine.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.judd.trump.widget.tablayout.SlidingTabLayout;
import com.cyveren.myanhui.R;

public class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, after which a second unbind call is rejected.
   */
  private HomePageActivity target;

  /**
   * These four views are kept only so unbind can remove the click listeners set on them.
   */
  private View followView;

  private View chatView;

  private View followNumView;

  private View fansNumView;

  public HomePageActivity_ViewBinding(HomePageActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is missing from the layout or
    // has another type.
    target.mHeadPic = Utils.findRequiredViewAsType(source, R.id.headPic, "field 'mHeadPic'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mSign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mSign'", TextView.class);
    // The lookup and the cast are separate steps here because the same view needs both a field and
    // a click listener.
    view = Utils.findRequiredView(source, R.id.follow, "field 'mFollow' and method 'bindClick'");
    target.mFollow = Utils.castView(view, R.id.follow, "field 'mFollow'", TextView.class);
    followView = view;
    // The debouncing listener drops rapid repeat taps before calling bindClick, which then
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat, "field 'mChat' and method 'bindClick'");
    target.mChat = Utils.castView(view, R.id.chat, "field 'mChat'", TextView.class);
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.followNum, "field 'mFollowNum' and method 'bindClick'");
    target.mFollowNum = Utils.castView(view, R.id.followNum, "field 'mFollowNum'", TextView.class);
    followNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fansNum, "field 'mFansNum' and method 'bindClick'");
    target.mFansNum = Utils.castView(view, R.id.fansNum, "field 'mFansNum'", TextView.class);
    fansNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    // The remaining views are assigned to fields only and get no listeners.
    target.mIconV = Utils.findRequiredViewAsType(source, R.id.iconV, "field 'mIconV'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.noneUser = Utils.findRequiredViewAsType(source, R.id.none_user, "field 'noneUser'", LinearLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.clLayout = Utils.findRequiredViewAsType(source, R.id.clLayout, "field 'clLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    HomePageActivity target = this.target;
    // A second unbind fails here instead of running into the already-cleared view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer holds references to its views.
    target.mHeadPic = null;
    target.mName = null;
    target.mSign = null;
    target.mFollow = null;
    target.mChat = null;
    target.mFollowNum = null;
    target.mFansNum = null;
    target.mIconV = null;
    target.title = null;
    target.toolbar = null;
    target.appbar = null;
    target.noneUser = null;
    target.llBottom = null;
    target.slidingTabLayout = null;
    target.viewpager = null;
    target.clLayout = null;

    // Removing each listener drops the view's reference to the anonymous listener, which in turn
    // holds the activity.
    followView.setOnClickListener(null);
    followView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    followNumView.setOnClickListener(null);
    followNumView = null;
    fansNumView.setOnClickListener(null);
    fansNumView = null;
  }
}
