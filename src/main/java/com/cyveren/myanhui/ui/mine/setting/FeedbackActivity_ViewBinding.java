/*
 * Connects FeedbackActivity's annotated fields to views found by id and routes clicks on the three
 * category boxes to bindClick. The one-argument constructor searches the window's decor view, so
 * the activity's layout must already be set. unbind clears the fields and the three click
 * listeners, and a second call throws IllegalStateException.
 */
package com.cyveren.myanhui.ui.mine.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * The three category views are kept so unbind can detach their click listeners.
   */
  private View type1View;

  private View type2View;

  private View type3View;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.type1, "field 'mType1' and method 'bindClick'");
    // The same view is cast to CheckBox for the field and also wired as a click source.
    target.mType1 = Utils.castView(view, R.id.type1, "field 'mType1'", CheckBox.class);
    type1View = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling bindClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bindClick(clicked);
      }
    });
    // Views without a click binding are looked up and type-checked in one step.
    target.mType1Checked = Utils.findRequiredViewAsType(source, R.id.type1Checked, "field 'mType1Checked'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.type2, "field 'mType2' and method 'bindClick'");
    target.mType2 = Utils.castView(view, R.id.type2, "field 'mType2'", CheckBox.class);
    type2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bindClick(clicked);
      }
    });
    target.mType2Checked = Utils.findRequiredViewAsType(source, R.id.type2Checked, "field 'mType2Checked'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.type3, "field 'mType3' and method 'bindClick'");
    target.mType3 = Utils.castView(view, R.id.type3, "field 'mType3'", CheckBox.class);
    type3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bindClick(clicked);
      }
    });
    target.mType3Checked = Utils.findRequiredViewAsType(source, R.id.type3Checked, "field 'mType3Checked'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    target.mRecyclerViewPic = Utils.findRequiredViewAsType(source, R.id.recyclerPics, "field 'mRecyclerViewPic'", RecyclerView.class);
    target.mContact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'mContact'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call hit the exception above.
    this.target = null;

    target.mType1 = null;
    target.mType1Checked = null;
    target.mType2 = null;
    target.mType2Checked = null;
    target.mType3 = null;
    target.mType3Checked = null;
    target.mContent = null;
    target.mRecyclerViewPic = null;
    target.mContact = null;

    // Listeners are removed so these views stop calling back into the activity.
    type1View.setOnClickListener(null);
    type1View = null;
    type2View.setOnClickListener(null);
    type2View = null;
    type3View.setOnClickListener(null);
    type3View = null;
  }
}
