/*
 * Wires ZFDetailActivity's fields and click handling to the views of its layout, in the
 * ButterKnife binder style. The constructor finds each view id under a root view, casts it to the
 * field's type and stores it on the activity. Nine clickable views get a debouncing listener that
 * passes every click to the one method bindClick, along with the clicked view. The clickable views
 * are also kept in this binder's own fields so that unbind can detach their listeners. Binding
 * happens once per instance, and unbind may run only once after it.
 */
package com.cyveren.myanhui.ui.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.NineImageView;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.mentionView.text.MentionTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ZFDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ZFDetailActivity target;

  /**
   * Each ...Click field keeps a view whose listener this binder set, so unbind can remove it; five
   * of them (prise, share, comment, poster, comment send) are stored nowhere else.
   */
  private View selectIvClick;

  private View zfContentLlClick;

  private View zfwContentLlClick;

  private View priseClick;

  private View shareClick;

  private View commentClick;

  private View posterClick;

  private View commentSendClick;

  private View zfLlClick;

  /**
   * Uses the window's decor view as the root, so it must run after the activity's content view is
   * set, or the required lookups below find nothing and throw.
   */
  public ZFDetailActivity_ViewBinding(ZFDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException when the id is missing under source, and the
   * message names the field; a view of the wrong type fails the same way through the cast. The
   * first failure stops the binding, so earlier fields stay set and later ones stay null.
   */
  public ZFDetailActivity_ViewBinding(final ZFDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target, because it is cast for the
    // field and also kept as the view that holds the listener.
    View view;
    target.mHeadPic = Utils.findRequiredViewAsType(source, R.id.headPic, "field 'mHeadPic'", ImageView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mAuthorTipRight = Utils.findRequiredViewAsType(source, R.id.authorTipRight, "field 'mAuthorTipRight'", TextView.class);
    target.mAuthorTipBottom = Utils.findRequiredViewAsType(source, R.id.authorTipBottom, "field 'mAuthorTipBottom'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", MentionTextView.class);
    target.mNumPrise = Utils.findRequiredViewAsType(source, R.id.numPrise, "field 'mNumPrise'", TextView.class);
    target.mIconV = Utils.findRequiredViewAsType(source, R.id.iconV, "field 'mIconV'", ImageView.class);
    target.mLayoutCommentEdit = Utils.findRequiredView(source, R.id.comment_cell, "field 'mLayoutCommentEdit'");
    target.mLayoutBottomAction = Utils.findRequiredView(source, R.id.bottom_action, "field 'mLayoutBottomAction'");
    target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'mCommentContent'", MentionEditText.class);
    // The description names both the field and the method, so an error message covers either use.
    view = Utils.findRequiredView(source, R.id.select_iv, "field 'selectIv' and method 'bindClick'");
    target.selectIv = Utils.castView(view, R.id.select_iv, "field 'selectIv'", ImageView.class);
    selectIvClick = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // handled on the main thread, so a quick double tap calls bindClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    target.zfTv = Utils.findRequiredViewAsType(source, R.id.zf_tv, "field 'zfTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zf_ll, "field 'zfLl' and method 'bindClick'");
    target.zfLl = Utils.castView(view, R.id.zf_ll, "field 'zfLl'", LinearLayout.class);
    zfLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", MagicIndicator.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.viewsTv = Utils.findRequiredViewAsType(source, R.id.views_tv, "field 'viewsTv'", TextView.class);
    target.zfContent = Utils.findRequiredViewAsType(source, R.id.zf_content, "field 'zfContent'", MentionTextView.class);
    view = Utils.findRequiredView(source, R.id.zf_content_ll, "field 'zfContentLl' and method 'bindClick'");
    target.zfContentLl = Utils.castView(view, R.id.zf_content_ll, "field 'zfContentLl'", LinearLayout.class);
    zfContentLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    target.contentWtt = Utils.findRequiredViewAsType(source, R.id.content_wtt, "field 'contentWtt'", MentionTextView.class);
    target.nineNiv = Utils.findRequiredViewAsType(source, R.id.nine_niv, "field 'nineNiv'", NineImageView.class);
    view = Utils.findRequiredView(source, R.id.zfw_content_ll, "field 'zfwContentLl' and method 'bindClick'");
    target.zfwContentLl = Utils.castView(view, R.id.zfw_content_ll, "field 'zfwContentLl'", LinearLayout.class);
    zfwContentLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.coverImage, "field 'coverImage'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", MentionTextView.class);
    target.advertIv = Utils.findRequiredViewAsType(source, R.id.advert_iv, "field 'advertIv'", ImageView.class);
    target.advertTv = Utils.findRequiredViewAsType(source, R.id.advert_tv, "field 'advertTv'", TextView.class);
    target.advertLl = Utils.findRequiredViewAsType(source, R.id.advert_ll, "field 'advertLl'", LinearLayout.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tvCollect, "field 'tvCollect'", TextView.class);
    target.coverVideoImage = Utils.findRequiredViewAsType(source, R.id.coverVideoImage, "field 'coverVideoImage'", ImageView.class);
    target.flVideoImg = Utils.findRequiredViewAsType(source, R.id.fl_video_img, "field 'flVideoImg'", FrameLayout.class);
    // These five views are bound only for clicks; no field of the activity receives them, so the
    // binder's own field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.clickPrise, "method 'bindClick'");
    priseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clickShare, "method 'bindClick'");
    shareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clickComment, "method 'bindClick'");
    commentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPoster, "method 'bindClick'");
    posterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    // All nine listeners hand the clicked view to the same bindClick, so the view passed in is the
    // only thing that tells the sources apart.
    view = Utils.findRequiredView(source, R.id.comment_send, "method 'bindClick'");
    commentSendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the rest of the method can still
    // reach the activity's fields.
    ZFDetailActivity target = this.target;
    // A second call ends here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected while the activity object is still
    // referenced.
    target.mHeadPic = null;
    target.mAuthor = null;
    target.mAuthorTipRight = null;
    target.mAuthorTipBottom = null;
    target.mContent = null;
    target.mNumPrise = null;
    target.mIconV = null;
    target.mLayoutCommentEdit = null;
    target.mLayoutBottomAction = null;
    target.mCommentContent = null;
    target.selectIv = null;
    target.zfTv = null;
    target.zfLl = null;
    target.viewpager = null;
    target.tabLayout = null;
    target.coordinatorLayout = null;
    target.viewsTv = null;
    target.zfContent = null;
    target.zfContentLl = null;
    target.contentWtt = null;
    target.nineNiv = null;
    target.zfwContentLl = null;
    target.coverImage = null;
    target.titleTv = null;
    target.advertIv = null;
    target.advertTv = null;
    target.advertLl = null;
    target.tvCollect = null;
    target.coverVideoImage = null;
    target.flVideoImg = null;

    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer keep the activity reachable; the stored views are then released too. These calls
    // assume the constructor finished, since it is the only place each field is set.
    selectIvClick.setOnClickListener(null);
    selectIvClick = null;
    zfLlClick.setOnClickListener(null);
    zfLlClick = null;

    zfContentLlClick.setOnClickListener(null);
    zfContentLlClick = null;
    zfwContentLlClick.setOnClickListener(null);
    zfwContentLlClick = null;
    priseClick.setOnClickListener(null);
    priseClick = null;
    shareClick.setOnClickListener(null);
    shareClick = null;
    commentClick.setOnClickListener(null);
    commentClick = null;
    posterClick.setOnClickListener(null);
    posterClick = null;
    commentSendClick.setOnClickListener(null);
    commentSendClick = null;
  }
}
