/*
 * Inflates a layout holding three alternative ad templates (large image, small image, image group)
 * and requests feed ads from the ad SDK as soon as the view is constructed. Each constructor runs
 * setContentView, which inflates the layout; initData then creates the SDK loader and calls
 * loadAdView. The SDK answers asynchronously through this class's FeedAdListener methods, and
 * onFeedAdLoad passes the first ad to showAd. showAd hides all templates, reveals and fills the
 * one matching the ad's image mode, and records that template's measured height in touchAdHeight.
 * The shared text, image and button fields are repointed at the chosen template before bindData
 * reads them.
 */
package com.cyveren.myanhui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.advert.TTAdManagerHolder;
import com.cyveren.myanhui.app.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own feed listener, so loadAdView can pass this as the callback.
 */
public class NativeAdView extends FrameLayout implements TTAdNative.FeedAdListener {

    private Context mContext;
    private TTAdNative mTTAdNative;
    private ViewGroup mRootView;
    /**
     * Height in pixels of the template shown last, measured without constraints. It stays 0 until
     * an ad of a known image mode arrives, and keeps its old value if a later ad matches no mode.
     */
    public int touchAdHeight;
    private TTAdDislike ttAdDislike;

    /**
     * All three templates live in the same inflated layout, and showAd makes at most one of them
     * visible per ad.
     */
    private View largeView,smallView,groupView; //大小广告样式

    /**
     * Shared by all three templates: each getXxxAdView repoints these at its own template's
     * children, so they refer to whichever template was bound last.
     */
    TextView mTitle;
    TextView mDescription;
    TextView mSource;
    TextView mCreativeButton;
    ImageView ivLogo;
    ImageView mSmallImage;
    ImageView mLargeImage;
    ImageView mGroupImage1;
    ImageView mGroupImage2;
    ImageView mGroupImage3;
    Button mStopButton;
    Button mRemoveButton;


    public NativeAdView(Context context) {
        super(context);
        setContentView(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(context);
    }

    private void setContentView(Context context) {
        mContext = context;
        // Inflates with this view as parent and attaches the result, so the findViewById calls
        // below search the template children directly.
        LayoutInflater.from(context).inflate(R.layout.view_native_advert, this);

        largeView = findViewById(R.id.largeView);
        smallView = findViewById(R.id.smallView);
        groupView = findViewById(R.id.groupView);
        initData();
    }

    private void initData() {
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        //请求权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
        // Loading starts during construction, so a view declared in XML requests ads as soon as it
        // is inflated.
        loadAdView();
    }

    /**
     * 拉取广告方法
     */
    public void loadAdView() {
        // 创建信息流广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("918605895")
                .setSupportDeepLink(true) // 是否支持DeepLink
                .setImageAcceptedSize(690, 388) // size不能为0
                .setAdCount(3)
                .build();
        // 请求广告，调用feed广告异步请求接口
        mTTAdNative.loadFeedAd(adSlot, this);
    }

    //ad listener
    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        // Up to three ads are requested but only the first is used. A null or empty result, or a
        // null first ad, leaves the templates as they were.
        if (ads == null || ads.isEmpty() || ads.get(0) == null){
            return;
        }
        showAd(ads.get(0));
    }

    /**
     * 展示广告方法
     * @param ad
     */
    private void showAd(final TTFeedAd ad) {
        // Hiding every template first means a reused view never shows two at once, and an ad of an
        // unrecognized image mode leaves nothing visible.
        largeView.setVisibility(View.GONE);
        smallView.setVisibility(View.GONE);
        groupView.setVisibility(View.GONE);
        if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_SMALL_IMG) {
            smallView.setVisibility(View.VISIBLE);
            getSmallAdView(ad);
            // measure(0, 0) passes UNSPECIFIED specs for width and height, so the result is the
            // template's natural height whatever the parent's size.
            smallView.measure(0, 0);
            touchAdHeight = smallView.getMeasuredHeight();//测量view高度，热区调用
        }else if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG) {
            largeView.setVisibility(View.VISIBLE);
            getLargeAdView(ad);
            largeView.measure(0, 0);
            touchAdHeight = largeView.getMeasuredHeight(); //测量view高度，热区调用
        }else if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_GROUP_IMG) {
            groupView.setVisibility(View.VISIBLE);
            getGroupAdView(ad);
            groupView.measure(0, 0);
            touchAdHeight = groupView.getMeasuredHeight(); //测量view高度，热区调用
        }
        //选择是否使用穿山甲提供的Dislike弹窗
        ttAdDislike = mContext instanceof Activity ? ad.getDislikeDialog((Activity) mContext) : null;
        // The dislike dialog needs an Activity, so it is only created when the view's context is
        // one; otherwise ttAdDislike is null and no callback is set.
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Repoints the shared fields at the large template's children before bindData, which reads
     * mTitle, mDescription, mCreativeButton and ivLogo. Only the first image in the ad's list is
     * loaded, and only when it reports itself valid.
     */
    private void getLargeAdView(TTNativeAd nativeAd) {
        //绑定数据到控件上
        mTitle = findViewById(R.id.tv_large_ad_title);
        mDescription = findViewById(R.id.tv_large_ad_desc);
        mLargeImage = findViewById(R.id.iv_large_image);
        mCreativeButton = findViewById(R.id.btn_large_creative);
        ivLogo = findViewById(R.id.iv_large_logo);
        bindData(largeView, nativeAd);
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            TTImage image = nativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                // Glide gets the application context, so the request follows the application's
                // lifecycle rather than this view's Activity.
                Glide.with(AppContext.getInstance()).load(image.getImageUrl()).into(mLargeImage);
            }
        }
    }

    /**
     * Same steps as the large template, aimed at the small template's children and mSmallImage.
     */
    private void getSmallAdView(TTNativeAd nativeAd) {
        mTitle = findViewById(R.id.tv_small_ad_title);
        mDescription = findViewById(R.id.tv_small_ad_desc);
        mSmallImage = findViewById(R.id.iv_small_image);
        mCreativeButton = findViewById(R.id.btn_small_creative);
        ivLogo = findViewById(R.id.iv_small_logo);
        bindData(smallView, nativeAd);
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            TTImage image = nativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(AppContext.getInstance()).load(image.getImageUrl()).into(mSmallImage);
            }
        }
    }

    private void getGroupAdView(TTNativeAd nativeAd) {
        mTitle = findViewById(R.id.tv_group_ad_title);
        mDescription = findViewById(R.id.tv_group_ad_desc);
        mGroupImage1 = findViewById(R.id.iv_group_image1);
        mGroupImage2 = findViewById(R.id.iv_group_image2);
        mGroupImage3 = findViewById(R.id.iv_group_image3);
        mCreativeButton = findViewById(R.id.btn_group_creative);
        ivLogo = findViewById(R.id.iv_group_logo);
        bindData(groupView, nativeAd);
        // With fewer than three images, none of the slots is loaded. Each slot is then filled on
        // its own, so an invalid image leaves only its own slot empty.
        if (nativeAd.getImageList() != null && nativeAd.getImageList().size() >= 3) {
            TTImage image1 = nativeAd.getImageList().get(0);
            TTImage image2 = nativeAd.getImageList().get(1);
            TTImage image3 = nativeAd.getImageList().get(2);
            if (image1 != null && image1.isValid()) {
                Glide.with(AppContext.getInstance()).load(image1.getImageUrl()).into(mGroupImage1);
            }
            if (image2 != null && image2.isValid()) {
                Glide.with(AppContext.getInstance()).load(image2.getImageUrl()).into(mGroupImage2);
            }
            if (image3 != null && image3.isValid()) {
                Glide.with(AppContext.getInstance()).load(image3.getImageUrl()).into(mGroupImage3);
            }
        }
    }

    /**
     * Registers the template with the SDK for click and impression tracking, then fills the logo,
     * title and description, and picks the button label from the ad's interaction type. parent
     * must be a ViewGroup because of the cast below.
     */
    private void bindData(View parent, TTNativeAd nativeAd) {
        List<View> clickViews = new ArrayList<>();
        // The whole template is the click area.
        clickViews.add(parent);

        List<View> creativeViews = new ArrayList<>();
        //点击跳转详情页可以把mTitle加入创意视图
        creativeViews.add(mCreativeButton);
        // The creative button and the whole template both count as creative clicks, so the
        // template appears in both lists.
        creativeViews.add(parent);

        nativeAd.registerViewForInteraction((ViewGroup) parent, clickViews, creativeViews,  new TTNativeAd.AdInteractionListener(){

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });
        // ivLogo must already point at the current template's logo view, which each getXxxAdView
        // caller sets before calling bindData.
        Glide.with(AppContext.getInstance()).load(nativeAd.getAdLogo()).into(ivLogo);

        mTitle.setText(nativeAd.getTitle());
        mDescription.setText(nativeAd.getDescription());

        int interactionType = nativeAd.getInteractionType();
        switch (interactionType) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                // The download flow receives an Activity only when the context is one; the button
                // is shown either way.
                if (mContext instanceof Activity) {
                    nativeAd.setActivityForDownloadApp((Activity) mContext);
                }
                mCreativeButton.setVisibility(VISIBLE);
                mCreativeButton.setText("开始下载");
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("立即拨打");
                break;
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("查看详情");
                break;
            // Other interaction types leave the button's visibility and text as the layout or an
            // earlier ad left them.
            default:
                break;
        }
    }
}
