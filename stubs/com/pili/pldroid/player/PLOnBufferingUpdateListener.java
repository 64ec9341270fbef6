// Stand-in for PLDroidPlayer's PLOnBufferingUpdateListener, written from this app's calls.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
