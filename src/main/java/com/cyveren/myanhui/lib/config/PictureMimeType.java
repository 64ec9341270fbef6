// Replacement for the picture picker's media kinds, written from this app's calls.
package com.cyveren.myanhui.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
