// Stand-in for the ad SDK's loader: no ad server can be reached here, so every load answers on the main thread through onError.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The timeout is ignored here and onTimeout never fires; every call ends in onError.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        final String msg = noAd(adSlot);
        mHandler.post(() -> listener.onError(ERROR_NO_AD, msg));
    }

    public void loadBannerAd(AdSlot adSlot, final BannerAdListener listener) {
        final String msg = noAd(adSlot);
        mHandler.post(() -> listener.onError(ERROR_NO_AD, msg));
    }

    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        final String msg = noAd(adSlot);
        mHandler.post(() -> listener.onError(ERROR_NO_AD, msg));
    }

    private static String noAd(AdSlot adSlot) {
        return "no ad for code id " + adSlot.getCodeId();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
