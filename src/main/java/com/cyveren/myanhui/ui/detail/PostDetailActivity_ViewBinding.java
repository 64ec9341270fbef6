/*
 * Binds the post detail screen's views to fields of PostDetailActivity and wires eight clickable
 * views to its bindClick method; unbind undoes all of it. The constructor looks up each view by
 * resource id under a source view and assigns it to the matching activity field. For click targets
 * it also keeps the view in a private field here, so unbind can later detach its listener. Binding
 * must happen after the activity's layout is in place, because every lookup is required and fails
 * when an id is missing. unbind may be called only once and leaves the activity's view fields
 * null.
 */
package com.cyveren.myanhui.ui.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.NineImageView;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.mentionView.text.MentionTextView;
import com.pili.pldroid.player.widget.PLVideoView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PostDetailActivity_ViewBinding implements Unbinder {
  private PostDetailActivity target;

  /**
   * Each of these eight views holds a click listener installed by the constructor. Keeping them
   * here is what lets unbind clear those listeners, including for views such as clickPrise that
   * the activity itself never stores.
   */
  private View selectIvClickView;

  private View zfLlClickView;

  private View flVideoClickView;

  private View clickPriseView;

  private View clickShareView;

  private View clickCommentView;

  private View layoutPosterView;

  private View commentSendView;

  /**
   * Uses the window's decor view as the lookup root, so the whole activity hierarchy is searched;
   * setContentView must already have run or the required lookups fail.
   */
  @UiThread
  public PostDetailActivity_ViewBinding(PostDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every findRequired call throws IllegalStateException when the id is absent, naming the field
   * or method from its description string. The AsType and castView variants also throw when the
   * view has a different class, so a layout change surfaces at bind time rather than as a later
   * null.
   */
  @UiThread
  public PostDetailActivity_ViewBinding(final PostDetailActivity target, View source) {
    this.target = target;

    // Reused scratch reference for the views that get both a field and a click listener.
    View view;
    target.mHeadPic = Utils.findRequiredViewAsType(source, R.id.headPic, "field 'mHeadPic'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.detailTitle, "field 'mTitle'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mAuthorTipRight = Utils.findRequiredViewAsType(source, R.id.authorTipRight, "field 'mAuthorTipRight'", TextView.class);
    target.mAuthorTipBottom = Utils.findRequiredViewAsType(source, R.id.authorTipBottom, "field 'mAuthorTipBottom'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", MentionTextView.class);
    target.mNumPrise = Utils.findRequiredViewAsType(source, R.id.numPrise, "field 'mNumPrise'", TextView.class);
    target.mIconV = Utils.findRequiredViewAsType(source, R.id.iconV, "field 'mIconV'", ImageView.class);
    // Assigned without a cast, so the activity holds these two as plain View.
    target.mLayoutCommentEdit = Utils.findRequiredView(source, R.id.comment_cell, "field 'mLayoutCommentEdit'");
    target.mLayoutBottomAction = Utils.findRequiredView(source, R.id.bottom_action, "field 'mLayoutBottomAction'");
    target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'mCommentContent'", MentionEditText.class);
    // For views that are both fields and click targets, one lookup serves both: the view is cast
    // into the field and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.select_iv, "field 'selectIv' and method 'bindClick'");
    target.selectIv = Utils.castView(view, R.id.select_iv, "field 'selectIv'", ImageView.class);
    selectIvClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs. Every click here
    // goes to the single bindClick, which has to tell the sources apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    target.zfTv = Utils.findRequiredViewAsType(source, R.id.zf_tv, "field 'zfTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zf_ll, "field 'zfLl' and method 'bindClick'");
    target.zfLl = Utils.castView(view, R.id.zf_ll, "field 'zfLl'", LinearLayout.class);
    zfLlClickView = view;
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
    target.nineNiv = Utils.findRequiredViewAsType(source, R.id.nine_niv, "field 'nineNiv'", NineImageView.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.advertIv = Utils.findRequiredViewAsType(source, R.id.advert_iv, "field 'advertIv'", ImageView.class);
    target.advertTv = Utils.findRequiredViewAsType(source, R.id.advert_tv, "field 'advertTv'", TextView.class);
    target.advertLl = Utils.findRequiredViewAsType(source, R.id.advert_ll, "field 'advertLl'", LinearLayout.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tvCollect, "field 'tvCollect'", TextView.class);
    // Required like the rest, so every layout used with this activity must include the video,
    // loading and cover views.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.VideoView, "field 'videoView'", PLVideoView.class);
    view = Utils.findRequiredView(source, R.id.fl_video, "field 'flVideo' and method 'bindClick'");
    target.flVideo = Utils.castView(view, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
    flVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.LoadingView, "field 'loadingView'", LinearLayout.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.CoverView, "field 'coverView'", ImageView.class);
    // From here on the views are click targets only: no activity field is assigned, and the stored
    // reference exists solely for unbind.
    view = Utils.findRequiredView(source, R.id.clickPrise, "method 'bindClick'");
    clickPriseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clickShare, "method 'bindClick'");
    clickShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clickComment, "method 'bindClick'");
    clickCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPoster, "method 'bindClick'");
    layoutPosterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    // The comment send button routes to the same bindClick as the other seven targets.
    view = Utils.findRequiredView(source, R.id.comment_send, "method 'bindClick'");
    commentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
  }

  /**
   * Clears the target reference first, so a second call hits the null check and throws instead of
   * silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the torn-down views; activity code
    // that touches them afterwards gets a NullPointerException.
    target.mHeadPic = null;
    target.mTitle = null;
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
    target.nineNiv = null;
    target.titleRl = null;
    target.toolbar = null;
    target.advertIv = null;
    target.advertTv = null;
    target.advertLl = null;
    target.tvCollect = null;
    target.videoView = null;
    target.flVideo = null;
    target.loadingView = null;
    target.coverView = null;

    // Each listener is removed before the reference is dropped, because the anonymous listeners
    // capture the activity and would otherwise keep it reachable from the views.
    selectIvClickView.setOnClickListener(null);
    selectIvClickView = null;
    zfLlClickView.setOnClickListener(null);
    zfLlClickView = null;
    flVideoClickView.setOnClickListener(null);
    flVideoClickView = null;
    clickPriseView.setOnClickListener(null);
    clickPriseView = null;
    clickShareView.setOnClickListener(null);
    clickShareView = null;
    clickCommentView.setOnClickListener(null);
    clickCommentView = null;
    layoutPosterView.setOnClickListener(null);
    layoutPosterView = null;
    commentSendView.setOnClickListener(null);
    commentSendView = null;
  }
}
