/*
 * Keeps the running Application as a static instance and opens two private SharedPreferences
 * stores in onCreate: one for user data and one for public data. The static getters return null
 * until onCreate has run, so nothing may call them before then. The instance methods read package
 * and device details and turn any failure into a fallback value: "" or 0 for version info, and the
 * next source for the device id.
 */
package com.cyveren.myanhui.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

public class TApp extends Application {

    /**
     * Static fields shared by the whole process. getCurProcessName dereferences instance, so it
     * throws if called before onCreate.
     */
    private static TApp instance;
    private static Pref pref;
    private static Pref prefPublic;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Two separate files keep user data apart from public data, so one store can be cleared
        // without touching the other.
        pref = new Pref(getSharedPreferences("pref_user", Context.MODE_PRIVATE));
        prefPublic = new Pref(getSharedPreferences("pref_public", Context.MODE_PRIVATE));
    }

    public static TApp getInstance() {
        return instance;
    }

    /**
     * 用户数据，退出登录时清除
     */
    public static Pref getPref() {
        return pref;
    }

    /**
     * 公共数据，不随登录状态清除
     */
    public static Pref getPrefPublic() {
        return prefPublic;
    }

    public static String getCurProcessName() {
        int pid = android.os.Process.myPid();
        // Finds this process by matching its pid in the running-process list. Returns null when
        // the service or the list is missing or no entry matches.
        ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    private PackageInfo getPackageInfo() {
        try {
            // Any exception is turned into null. Both version getters check for null and fall back
            // to "" or 0.
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 设备号：IMEI，取不到时用ANDROID_ID，再取不到用本次安装生成的固定值
     */
    public String getDeviceImei() {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here is ignored, for example a SecurityException when the phone-state
            // permission is missing, and an empty result moves the lookup on to the next source.
            id = tm.getDeviceId();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
        }
        if (TextUtils.isEmpty(id)) {
            // Third source: reuse the id saved by an earlier call. It lives in the public store,
            // so clearing the user store does not change it.
            id = prefPublic.getString("device_id", "");
            if (TextUtils.isEmpty(id)) {
                // Generated only on the first call that reaches this point. Later calls read the
                // same saved UUID back.
                id = UUID.randomUUID().toString();
                prefPublic.put("device_id", id);
            }
        }
        return id;
    }

    public static class Pref {
        private final SharedPreferences sp;

        Pref(SharedPreferences sp) {
            this.sp = sp;
        }

        /**
         * A null value removes the key instead of storing null, so a later getString returns the
         * caller's default. apply() writes asynchronously.
         */
        public void put(String key, String value) {
            if (value == null) {
                sp.edit().remove(key).apply();
            } else {
                sp.edit().putString(key, value).apply();
            }
        }

        public void put(String key, boolean value) {
            sp.edit().putBoolean(key, value).apply();
        }

        public String getString(String key, String def) {
            return sp.getString(key, def);
        }

        public boolean getBoolean(String key, boolean def) {
            return sp.getBoolean(key, def);
        }

        /**
         * Removes every key in this one store only.
         */
        public void clear() {
            sp.edit().clear().apply();
        }
    }
}
