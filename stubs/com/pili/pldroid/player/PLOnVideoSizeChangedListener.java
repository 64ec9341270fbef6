// Stand-in for PLDroidPlayer's PLOnVideoSizeChangedListener, written from this app's calls.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
