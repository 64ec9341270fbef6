/*
 * Finds AlterPassActivity's three password EditText fields by id and assigns them to its fields,
 * then clears them again on unbind.
 */
package com.cyveren.myanhui.ui.mine.setting;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;

public class AlterPassActivity_ViewBinding implements Unbinder {
  private AlterPassActivity target;

  public AlterPassActivity_ViewBinding(AlterPassActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public AlterPassActivity_ViewBinding(AlterPassActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view is
    // not an EditText.
    target.mEtPassOld = Utils.findRequiredViewAsType(source, R.id.etPassOld, "field 'mEtPassOld'", EditText.class);
    target.mEtPassNew = Utils.findRequiredViewAsType(source, R.id.etPassNew, "field 'mEtPassNew'", EditText.class);
    target.mEtPassNew2 = Utils.findRequiredViewAsType(source, R.id.etPassNew2, "field 'mEtPassNew2'", EditText.class);
  }

  @Override
  public void unbind() {
    AlterPassActivity target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassOld = null;
    target.mEtPassNew = null;
    target.mEtPassNew2 = null;
  }
}
