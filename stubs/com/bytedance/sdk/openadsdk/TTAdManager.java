// Stand-in for the ad SDK's manager, written from this app's calls: creates loaders that never find an ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** The stand-in reads nothing from the device, so it needs no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
