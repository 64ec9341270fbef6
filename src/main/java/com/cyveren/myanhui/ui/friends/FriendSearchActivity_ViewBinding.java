/*
 * Connects FriendSearchActivity's annotated view fields to the views in a layout and clears them
 * again. Each lookup is by resource id, and the quoted field name appears in the error when the
 * view is missing or has the wrong type. Call unbind at most once; afterwards every bound field of
 * the target is null.
 */
package com.cyveren.myanhui.ui.friends;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.recyclerview.MyRecyclerview;

public class FriendSearchActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a second unbind call is detected.
   */
  private FriendSearchActivity target;

  public FriendSearchActivity_ViewBinding(FriendSearchActivity target) {
    // Uses the window's decor view as the root, so the views are found only once the activity's
    // content has been set.
    this(target, target.getWindow().getDecorView());
  }

  public FriendSearchActivity_ViewBinding(FriendSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is not found or the view is
    // not of the given class.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.clearIv = Utils.findRequiredViewAsType(source, R.id.clear_iv, "field 'clearIv'", ImageView.class);
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
    target.myFriendRv = Utils.findRequiredViewAsType(source, R.id.my_friend_rv, "field 'myFriendRv'", MyRecyclerview.class);
    target.myFriendLl = Utils.findRequiredViewAsType(source, R.id.my_friend_ll, "field 'myFriendLl'", LinearLayout.class);
    target.searchSuccessTv = Utils.findRequiredViewAsType(source, R.id.search_success_tv, "field 'searchSuccessTv'", TextView.class);
    target.searchResultRv = Utils.findRequiredViewAsType(source, R.id.search_result_rv, "field 'searchResultRv'", MyRecyclerview.class);
    target.searchResultLl = Utils.findRequiredViewAsType(source, R.id.search_result_ll, "field 'searchResultLl'", LinearLayout.class);
    target.nativeSearchLl = Utils.findRequiredViewAsType(source, R.id.native_search_ll, "field 'nativeSearchLl'", LinearLayout.class);
    // emptyView and errorView are plain View fields, so these lookups make no type check.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
    target.searchNetLl = Utils.findRequiredViewAsType(source, R.id.search_net_ll, "field 'searchNetLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FriendSearchActivity target = this.target;
    // A second call fails loudly here instead of silently clearing an already-cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.searchEt = null;
    target.clearIv = null;
    target.searchTv = null;
    target.myFriendRv = null;
    target.myFriendLl = null;
    target.searchSuccessTv = null;
    target.searchResultRv = null;
    target.searchResultLl = null;
    target.nativeSearchLl = null;
    target.emptyView = null;
    target.errorView = null;
    target.searchNetLl = null;
  }
}
