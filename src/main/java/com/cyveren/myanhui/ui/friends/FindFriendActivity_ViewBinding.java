/*
 * Binds FindFriendActivity's four view fields to views under a root, by id and type, and clears
 * them again on unbind. Binding with the activity alone uses its window's decor view, so the
 * content view must already be set; a missing id or a wrong type throws IllegalStateException.
 * Unbind may be called once; a second call throws because target is already null.
 */
package com.cyveren.myanhui.ui.friends;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.judd.trump.widget.tablayout.SlidingTabLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.TitleLayout;

public class FindFriendActivity_ViewBinding implements Unbinder {
  private FindFriendActivity target;

  public FindFriendActivity_ViewBinding(FindFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindFriendActivity_ViewBinding(FindFriendActivity target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FindFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.slidingTabLayout = null;
    target.viewpager = null;
    target.btnSearch = null;
  }
}
