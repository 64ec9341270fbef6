// Stand-in for PLDroidPlayer's PLOnInfoListener, written from this app's calls.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
