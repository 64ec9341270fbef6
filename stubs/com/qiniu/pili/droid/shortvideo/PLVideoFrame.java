// Stand-in for the Qiniu short-video SDK's video frame: no decoder here, so a frame is a blank bitmap of the size asked.
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

public class PLVideoFrame {
    private final Bitmap mBitmap;

    PLVideoFrame(int width, int height) {
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public Bitmap toBitmap() {
        return mBitmap;
    }
}
