// Stand-in for the ad SDK's ad image, written from this app's calls.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
