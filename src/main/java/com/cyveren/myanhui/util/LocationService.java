/*
 * Wraps one location client that asks for addresses and relays each location it receives to the
 * registered listeners; callers register, then start, and later stop the client.
 */
package com.cyveren.myanhui.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One location client for the app (AppContext.locationService); results go to every registered
 * listener. A listener may unregister itself while it is being called.
 */
public class LocationService {
    private final LocationClient client;
    /**
     * Copy-on-write iteration runs over a snapshot, so adding or removing during delivery throws
     * nothing, and a listener removed mid-loop still gets that location.
     */
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();

    public LocationService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // Asking for the address lets each delivered location carry country, province and city.
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                for (BDAbstractLocationListener l : listeners) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void registerListener(BDAbstractLocationListener listener) {
        // Null and repeat registrations are ignored, so one listener never receives a location
        // twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
