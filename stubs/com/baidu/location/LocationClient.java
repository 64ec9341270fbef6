// Stand-in for the Baidu location SDK's client: the device's position comes from system properties
// location.latitude/.longitude (and .country/.province/.city); with no position set it reports an error location.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Reports one location on the main thread, unless stopped before then. */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(() -> {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : mListeners) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("location.latitude");
        String lng = System.getProperty("location.longitude");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return location;
        }
        location.locType = BDLocation.TypeNetWorkLocation;
        location.latitude = Double.parseDouble(lat);
        location.longitude = Double.parseDouble(lng);
        if (mOption.isNeedAddress) {
            location.country = System.getProperty("location.country");
            location.province = System.getProperty("location.province");
            location.city = System.getProperty("location.city");
            StringBuilder addr = new StringBuilder();
            for (String part : new String[]{location.country, location.province, location.city}) {
                if (part != null) {
                    addr.append(part);
                }
            }
            // The address text joins only country, province and city with no separator, without
            // the district and street Baidu gives.
            location.addrStr = addr.toString();
        }
        return location;
    }
}
