// Stand-in for the Qiniu short-video SDK's upload progress listener, written from this app's calls.
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {
    void onUploadProgress(String fileName, double percent);
}
