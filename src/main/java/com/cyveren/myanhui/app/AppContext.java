/*
 * Application subclass that starts the IM, analytics, push, location and ad SDKs in onCreate and
 * exposes itself as a per-process singleton for helpers such as ImageLoader. The static instance
 * is assigned before any SDK starts, so getInstance returns this object from then on. The user
 * profile lives in preferences as Gson JSON under "user_info". Storing it also hands the id, name
 * and avatar URL to IMDbAction, and reading it falls back to an empty UserInfo.
 */
package com.cyveren.myanhui.app;

import android.content.Context;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyveren.myanhui.advert.TTAdManagerHolder;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.im.IMDbAction;
import com.cyveren.myanhui.im.IMEvent;
import com.cyveren.myanhui.util.LocationService;
import com.mob.MobSDK;
import com.socks.library.KLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.rong.imkit.RongIM;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppContext extends TApp {

    /**
     * Assigned in onCreate and null before then; each app process has its own Application object
     * and therefore its own value.
     */
    private static AppContext mInstance;
    /**
     * Created in onCreate from the application context and null until then.
     */
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        KLog.init(false);
        /**
         * 初始化融云IM
         */
        initRongIM();

        /**
         * 关闭友盟日志输出
         */
        UMConfigure.setLogEnabled(false);
        /**
         * 初始化common库
         * 参数1:上下文，不能为空
         * 参数2:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
         * 参数3:Push推送业务的secret
         */
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
                "" );//友盟统计
        //统计的使用-友盟统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        //Mob SDK
        MobSDK.init(this);
        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.initCrashHandler(this);
        //百度定位
        locationService = new LocationService(getApplicationContext());

        //头条广告
        TTAdManagerHolder.init(this);
        //禁用调用隐藏API的检测，android 9.0才有该限制
        disableAPIDialog();
    }
//解决android P弹窗的问题
    private void disableAPIDialog() {
        try {
            // Uses reflection on the hidden ActivityThread class: the static
            // currentActivityThread() returns the running instance, and its mHiddenApiWarningShown
            // flag is then set to true. Any failure, such as the method or field being absent on a
            // given Android version, is printed and ignored.
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化融云IM
     */
    public void initRongIM() {
        try {
            /**
             * 只在主进程和融云 push 进程中初始化 IMKit
             */
            if (getPackageName().equals(getCurProcessName()) || "io.rong.push".equals(getCurProcessName())) {
                RongIM.init(this);
            }
            if (getApplicationInfo().packageName.equals(getCurProcessName())) {
                IMEvent.init(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AppContext getInstance() {
        return mInstance;
    }


    /**
     * @param userInfo 个人信息
     */
    public void setUserInfo(UserInfo userInfo) {
        // The avatar URL is Config.HTTP_PRE_PIC plus head_pic, so "u/1.png" becomes that prefix
        // followed by "u/1.png". No check for an absolute http URL is made here, unlike in
        // ImageLoader.
        setUserInfoJsonObject(new Gson().toJson(userInfo));
        IMDbAction.refreshUserInfo(userInfo.getId(), userInfo.getUsername(), Config.HTTP_PRE_PIC + userInfo.getHead_pic());
    }

    /**
     * @param userInfo 个人信息
     */
    public void setUserInfoJsonObject(String userInfo) {
        // This literal key equals Config.PREF_USERINFO_ALL, and getUserInfo reads the same key, so
        // the two must stay identical.
        getPref().put("user_info", userInfo);
    }

    public UserInfo getUserInfo() {
        String userInfo = getPref().getString("user_info", "");
        // When parsing yields null, a new empty UserInfo is returned instead. Callers therefore
        // get a non-null object unless Gson throws on malformed JSON.
        UserInfo mInfo = new Gson().fromJson(userInfo, new TypeToken<UserInfo>() {
        }.getType());
        if (mInfo == null) {
            return new UserInfo();
        } else {
            return mInfo;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to run here, before onCreate, so that classes in secondary dex
        // files can load on devices without native multidex support.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
