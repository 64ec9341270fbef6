/*
 * Connects InstitutionRegistActivity to its layout: the constructor finds each view by ID, casts
 * it into the matching activity field and routes clicks on the get-code button, submit button and
 * upload area to bindClick. Every click goes through DebouncingOnClickListener, which drops a
 * repeat click arriving before the previous one has been handled, so a fast double tap does not
 * send two requests. unbind reverses all of this and may run only once.
 */
package com.cyveren.myanhui.ui.mine.verify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;

public class InstitutionRegistActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private InstitutionRegistActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View getCodeView;
  private View submitView;
  private View uploadPicLlView;

  public InstitutionRegistActivity_ViewBinding(InstitutionRegistActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public InstitutionRegistActivity_ViewBinding(final InstitutionRegistActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the field description string,
    // when the ID is missing or the view has another type.
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'mCompanyName'", EditText.class);
    target.mCompanyNumber = Utils.findRequiredViewAsType(source, R.id.companyNumber, "field 'mCompanyNumber'", EditText.class);
    target.mLogoLicense = Utils.findRequiredViewAsType(source, R.id.mLogoLicense, "field 'mLogoLicense'", ImageView.class);
    target.mOwnerName = Utils.findRequiredViewAsType(source, R.id.ownerName, "field 'mOwnerName'", EditText.class);
    target.mOwnerPhone = Utils.findRequiredViewAsType(source, R.id.ownerPhone, "field 'mOwnerPhone'", EditText.class);
    // A view that is also a click target is looked up once, then cast for its field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'bindClick'");
    target.mGetCode = Utils.castView(view, R.id.getCode, "field 'mGetCode'", Button.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    target.mOwnerCode = Utils.findRequiredViewAsType(source, R.id.ownerCode, "field 'mOwnerCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'bindClick'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_pic_ll, "field 'uploadPicLl' and method 'bindClick'");
    target.uploadPicLl = Utils.castView(view, R.id.upload_pic_ll, "field 'uploadPicLl'", LinearLayout.class);
    uploadPicLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InstitutionRegistActivity target = this.target;
    // Throws on a second call, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompanyName = null;
    target.mCompanyNumber = null;
    target.mLogoLicense = null;
    target.mOwnerName = null;
    target.mOwnerPhone = null;
    target.mGetCode = null;
    target.mOwnerCode = null;
    target.mSubmit = null;
    target.uploadPicLl = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    uploadPicLlView.setOnClickListener(null);
    uploadPicLlView = null;
  }
}
