/*
 * Binds five MenuItem fields of SettingsActivity to views by id, searching the window decor view
 * when given only the activity, so the layout must be set first. Each lookup throws if the id is
 * missing or the view is not a MenuItem. unbind sets the fields back to null and throws
 * IllegalStateException if called twice.
 */
package com.cyveren.myanhui.ui.mine.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.judd.trump.widget.commonview.MenuItem;
import com.cyveren.myanhui.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.mMenuPass = Utils.findRequiredViewAsType(source, R.id.menuPass, "field 'mMenuPass'", MenuItem.class);
    target.mMenuCache = Utils.findRequiredViewAsType(source, R.id.menuCache, "field 'mMenuCache'", MenuItem.class);
    target.mMenuVersion = Utils.findRequiredViewAsType(source, R.id.menuVersion, "field 'mMenuVersion'", MenuItem.class);
    target.mMenuAbout = Utils.findRequiredViewAsType(source, R.id.menuAbout, "field 'mMenuAbout'", MenuItem.class);
    target.mMenuLogout = Utils.findRequiredViewAsType(source, R.id.menuLogout, "field 'mMenuLogout'", MenuItem.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a second call into the exception above.
    this.target = null;

    target.mMenuPass = null;
    target.mMenuCache = null;
    target.mMenuVersion = null;
    target.mMenuAbout = null;
    target.mMenuLogout = null;
  }
}
