/*
 * Shows a banner ad from the TTAdNative SDK inside this layout. Every constructor inflates
 * view_banner_ad into the view and keeps its banner_container, then builds the ad client and
 * starts one banner request, so creating the view is enough to start loading. When an ad arrives,
 * its banner view replaces whatever the container held. A load error or a dislike choice empties
 * the container instead. Each loaded ad also gets a download listener that only records whether a
 * download has become active.
 */
package com.cyveren.myanhui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.advert.TTAdManagerHolder;

public class BannerTTAdView extends RelativeLayout {

    private FrameLayout mBannerContainer;
    /**
     * Context given to the constructor; initData creates the ad client and makes the permission
     * request from it.
     */
    private Context mContext;
    private TTAdNative mTTAdNative;

    public BannerTTAdView(Context context) {
        super(context);
        setContentView(context);
    }

    public BannerTTAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public BannerTTAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(context);
    }

    /**
     * mContext and mBannerContainer are both read later by initData and the load callbacks, so
     * they are set before initData starts the request.
     */
    private void setContentView(Context context) {
        mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_banner_ad, this);
        // banner_container in view_banner_ad must be a FrameLayout; it is the only place banner
        // content goes.
        mBannerContainer = findViewById(R.id.banner_container);
        initData();
    }

    private void initData() {

        // Creates the client that loadBannerAd calls; the same TTAdManagerHolder also handles the
        // permission request below.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);


        loadBannerAd("YOUR_BANNER_CODE_ID");
    }

    /**
     * Builds an AdSlot for the given code id with deep links on and a 600x600 accepted image size,
     * then loads asynchronously; results arrive in the listener below.
     */
    private void loadBannerAd(String codeId) {

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 600)
                .build();

        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load leaves the container empty rather than keeping an earlier banner.
                mBannerContainer.removeAllViews();
            }


            @Override
            public void onBannerAdLoad(TTBannerAd ad) {

                // A null ad or a null banner view ends the callback and leaves the container
                // unchanged.
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }

                //设置轮播的时间间隔
                ad.setSlideIntervalTime(30 * 1000);
                // Clearing first keeps at most one banner view in the container even if this
                // callback runs again; the slide interval set above is in milliseconds, 30 * 1000
                // = 30 seconds.
                mBannerContainer.removeAllViews();
                //把Banner View 添加到容器中
                mBannerContainer.addView(bannerView);
                //设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }
                });
                bindDownloadListener(ad);
                // Picking a dislike reason removes the banner; cancelling leaves it shown.
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        //用户选择不喜欢原因后，移除广告展示
                        mBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

    }

    /**
     * Becomes true at the first onDownloadActive callback of any loaded ad and is not reset in
     * this class.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Only onDownloadActive does anything in this listener, setting mHasShowDownloadActive.
     */
    private void bindDownloadListener(TTBannerAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }
}
