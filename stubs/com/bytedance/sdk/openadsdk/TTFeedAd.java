// Stand-in for the ad SDK's feed ad type, written from this app's calls (the stand-in never delivers one).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
