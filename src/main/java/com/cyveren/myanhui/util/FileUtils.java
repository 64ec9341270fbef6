package com.cyveren.myanhui.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.cyveren.myanhui.app.TApp;

import java.io.File;

/**
 * Download target for app updates and its content Uri (provider lib.PictureFileProvider).
 */
public class FileUtils {
    private static final String AUTHORITY = "com.cyveren.myanhui.provider";

    /**
     * Returns the file of that name in the external cache's apk dir (covered by the provider's
     * external-cache-path), deleting an older download.
     */
    public static File createApkFile(String fileName) {
        File dir = new File(TApp.getInstance().getExternalCacheDir(), "apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
