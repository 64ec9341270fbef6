// Stand-in for PLDroidPlayer's PLOnCompletionListener, written from this app's calls.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
