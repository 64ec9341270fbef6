/*
 * Shows a launch screen and leaves it for MainActivity once a splash ad ends, fails or never
 * arrives. On first launch a non-cancelable consent dialog blocks the ad path until the user
 * agrees. That choice is remembered in public preferences, and declining closes the screen. The ad
 * path creates the ad loader, arms a 2000 ms fallback message on mHandler and requests a splash
 * ad. A loaded ad cancels that message and leaves navigation to the ad's skip and time-over
 * callbacks. getAdvertising offers a server-driven banner path that keeps the screen up for two
 * seconds per banner image.
 */
package com.cyveren.myanhui.ui.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.advert.TTAdManagerHolder;
import com.cyveren.myanhui.advert.WeakHandler;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.entity.Advertise;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.main.MainActivity;
import com.cyveren.myanhui.ui.photo.WebActivity;
import com.cyveren.myanhui.ui.view.TBanner;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 启动页
 */
public class SplashActivity extends BaseActivity implements WeakHandler.IHandler {
    private static final String TAG = "SplashActivity-App";

    /**
     * Delivers MSG_GO_MAIN back to handleMsg; its pending messages are cleared when an ad loads.
     */
    private final WeakHandler mHandler = new WeakHandler(this);
    @BindView(R.id.banner)
    TBanner mTBanner;
    @BindView(R.id.pass)
    Button mPass;
    @BindView(R.id.copyright)
    TextView mCopyRight;

    private static final int MSG_GO_MAIN = 1;
    /**
     * Used both as the fallback message delay and as the timeout passed to the ad request, in
     * milliseconds.
     */
    private static final int AD_TIME_OUT = 2000;
    private boolean mForceGoMain;
    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;
    /**
     * Set by all three ad load callbacks; once true, the fallback message no longer navigates.
     */
    private boolean mHasLoaded;
    private List<Advertise> mAdvertiseList;
    private boolean isInterpetByAdv = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // A failure to start analytics is only logged, so the splash flow continues either
            // way.
            StatService.startStatService(this, null, "3.3.1");
            Log.d("MTA", "MTA初始化成功");
        } catch (MtaSDkException e) {
            // MTA初始化失败
            Log.d("MTA", "MTA初始化失败" + e);
        }
        mSplashContainer = findViewById(R.id.splash_container);
        // The flag is written only by the agree button below, so the dialog appears on each launch
        // until the user accepts once.
        if (AppContext.getPrefPublic().getBoolean("isShowPermission", false)) {
            //step2:创建TTAdNative对象
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
            mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
            loadSplashAd();
        } else {
            View customView = LayoutInflater.from(this).inflate(R.layout.view_permission_dialog, null);
            Dialog dialog = new Dialog(this, R.style.dialog_view);
            dialog.setContentView(customView);
            // Not cancelable, so back presses and outside taps cannot dismiss it; only the two
            // buttons leave it.
            dialog.setCancelable(false);
            dialog.show();
            TextView cancelTv = customView.findViewById(R.id.cancel_tv);
            TextView agreeTv = customView.findViewById(R.id.now_update_tv);

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            agreeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the ad request so that later launches take the direct branch
                    // above.
                    AppContext.getPrefPublic().put("isShowPermission", true);
                    dialog.dismiss();
                    //step2:创建TTAdNative对象
                    mTTAdNative = TTAdManagerHolder.get().createAdNative(SplashActivity.this);
                    // The fallback is armed before the request, so a slow SDK still leads to
                    // MainActivity after 2000 ms.
                    mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
                    loadSplashAd();
                }
            });
        }
    }

    private void loadSplashAd() {
        //step3:创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //step4:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String message) {
                Log.d(TAG, message);
                // Set before navigating, so handleMsg ignores the pending fallback message.
                mHasLoaded = true;
                gotoMain();
            }

            @Override
            public void onTimeout() {
                mHasLoaded = true;
                gotoMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d(TAG, "开屏广告请求成功");
                mHasLoaded = true;
                // Cancels the fallback so the ad can stay on screen past 2000 ms. From here, for a
                // non-null ad, only the skip and time-over callbacks navigate.
                mHandler.removeCallbacksAndMessages(null);
                if (ttSplashAd == null) {
                    gotoMain();
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(view);

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        gotoMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        gotoMain();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * Posts on a new Handler bound to the calling thread's looper rather than on mHandler, so
     * removeCallbacksAndMessages in the ad path does not cancel it.
     */
    public void delay2main(long times) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                gotoMain();
            }
        }, times);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.pass)
    public void gotoMain() {
        // The timer and a late SDK callback may both arrive; only the first navigates.
        if (isFinishing()) return;
        gotoActivity(MainActivity.class);
        finish();
    }

    public void getAdvertising() {
        ApiClient.getApi().getSplashAdv().enqueue(new MyCallback<List<Advertise>>() {
            @Override
            public void onSuccess(List<Advertise> list, String message) {
                mPass.setVisibility(View.VISIBLE);
                // A null or empty list takes the 2-second path, with the banner left empty while
                // the skip button is shown.
                if (list != null && list.size() > 0) {
                    mAdvertiseList = list;
                    List<String> data = new ArrayList<>();
                    for (Advertise advertise : list) {
                        data.add(advertise.getPic_url());
                    }
                    mTBanner.setViewUrls(data);
                    mTBanner.setOnBannerItemClickListener(new TBanner.OnBannerItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            try {
                                // Only items with a non-empty link react. They start MainActivity
                                // and then WebActivity with that link, and isInterpetByAdv records
                                // the detour. Any exception from the lookup or launch is printed
                                // and swallowed.
                                if (!TextUtils.isEmpty(mAdvertiseList.get(position).getChaining())) {
                                    isInterpetByAdv = true;
                                    gotoActivity(MainActivity.class);
                                    WebActivity.startActivity(mContext, mAdvertiseList.get(position).getChaining());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The wait scales with the banner: three images give 2000 * 3 = 6000 ms before
                    // gotoMain.
                    delay2main(2000 * data.size());
                } else {
                    //停留2s等待加载首页
                    delay2main(2000);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                mTBanner.setVisibility(View.GONE);
                //停留2s等待加载首页
                delay2main(2000);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the superclass, so the activity's own key handling, back
        // included, is skipped on this screen.
        return false;
    }

    @Override
    public void handleMsg(Message msg) {
        // Navigates only if no ad callback has settled the load within the 2000 ms delay.
        if (msg.what == MSG_GO_MAIN && !mHasLoaded) {
            gotoMain();
        }
    }
}
