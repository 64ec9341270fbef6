// Stand-in for the Qiniu short-video SDK's uploader: no storage server here, so it reads the file on a worker thread and
// reports, on the main thread, progress and success with {"key": key}, or failure when the file is missing or unreadable.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PLShortVideoUploader {
    private static final int ERROR_INVALID_FILE = -3;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PLUploadProgressListener mProgressListener;
    private PLUploadResultListener mResultListener;
    private volatile Thread mUpload;

    /**
     * Both arguments are ignored, unlike the real uploader, which takes its server and upload
     * options from the setting.
     */
    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        mProgressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        mResultListener = listener;
    }

    /**
     * The token is never checked, so any value succeeds here, whereas the real uploader sends it
     * to Qiniu storage, which rejects an invalid one.
     */
    public void startUpload(final String filePath, final String key, String token) {
        Thread upload = new Thread(() -> {
            Thread self = Thread.currentThread();
            File file = filePath == null ? null : new File(filePath);
            if (file == null || !file.isFile()) {
                deliver(self, () -> mResultListener.onUploadVideoFailed(ERROR_INVALID_FILE, "file not found: " + filePath));
                return;
            }
            long total = file.length();
            long done = 0;
            byte[] buffer = new byte[256 * 1024];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (mUpload != self) {
                        return;
                    }
                    done += n;
                    final double percent = (double) done / total;
                    deliver(self, () -> {
                        if (mProgressListener != null) {
                            mProgressListener.onUploadProgress(key, percent);
                        }
                    });
                }
            } catch (IOException e) {
                deliver(self, () -> mResultListener.onUploadVideoFailed(ERROR_INVALID_FILE, e.toString()));
                return;
            }
            final JSONObject response = new JSONObject();
            try {
                response.put("key", key);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            deliver(self, () -> mResultListener.onUploadVideoSuccess(response));
        }, "upload-stand-in");
        mUpload = upload;
        upload.start();
    }

    public void cancelUpload() {
        mUpload = null;
    }

    /** Runs the callback on the main thread unless that upload was cancelled or replaced meanwhile. */
    private void deliver(final Thread upload, final Runnable callback) {
        mHandler.post(() -> {
            if (mUpload == upload) {
                callback.run();
            }
        });
    }
}
