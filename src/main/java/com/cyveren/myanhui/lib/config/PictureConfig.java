// Replacement for the picture picker's constants, written from this app's calls.
package com.cyveren.myanhui.lib.config;

public final class PictureConfig {
    /**
     * Request code of a pick; callers handle it in onActivityResult.
     */
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
