/*
 * ButterKnife view binding for NetSearchActivity. It copies five views, found by id, into the
 * activity's fields, and unbind() sets those fields back to null. The one-argument constructor
 * searches the activity window's decor view, so the activity's layout has to be set before
 * binding, or the required lookups fail.
 */
package com.cyveren.myanhui.ui.friends;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.TitleLayout;
import com.cyveren.myanhui.ui.view.recyclerview.MyRecyclerview;

public class NetSearchActivity_ViewBinding implements Unbinder {
  private NetSearchActivity target;

  public NetSearchActivity_ViewBinding(NetSearchActivity target) {
    // The decor view is the root of the whole window, so the title bar and list are found wherever
    // they sit in the layout.
    this(target, target.getWindow().getDecorView());
  }

  public NetSearchActivity_ViewBinding(NetSearchActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, so a layout
    // change shows up at bind time instead of as a null field later.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", MyRecyclerview.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
  }

  @Override
  public void unbind() {
    NetSearchActivity target = this.target;
    // The fragment is unbound only once, and a repeated unbind() throws because target was already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.emptyView = null;
    target.errorView = null;
  }
}
