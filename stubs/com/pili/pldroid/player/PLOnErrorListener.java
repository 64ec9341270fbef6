// Stand-in for PLDroidPlayer's PLOnErrorListener, written from this app's calls.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
