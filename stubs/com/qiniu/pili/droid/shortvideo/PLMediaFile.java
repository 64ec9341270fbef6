// Stand-in for the Qiniu short-video SDK's media file, written from this app's calls (frames are blank, see PLVideoFrame).
package com.qiniu.pili.droid.shortvideo;

public class PLMediaFile {
    private final String mPath;

    public PLMediaFile(String path) {
        mPath = path;
    }

    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame, int width, int height) {
        return new PLVideoFrame(width, height);
    }
}
