// Replacement for the picture picker's file helpers, written from this app's calls.
package com.cyveren.myanhui.lib.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureFileUtils {
    private static final int MAX_SIDE = 1280;

    public static String getDiskCacheDir(Context context) {
        return context.getCacheDir().getPath();
    }

    /**
     * The file behind uri: a file:// uri's own path, otherwise a copy in the cache dir.
     */
    public static String getPath(Context context, Uri uri, String defaultExtension) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = new File(getDiskCacheDir(context), "pick_" + System.nanoTime() + "." + (extension != null ? extension : defaultExtension));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    /**
     * Writes an upright JPEG copy of the picture, cut to the centre aspectX:aspectY part when crop
     * is set (0:0 keeps it whole), and when compress is set halved while the long side stays at
     * least MAX_SIDE and saved at quality 80. Gives path back when nothing is asked or the file is no picture.
     */
    public static String process(Context context, String path, boolean crop, int aspectX, int aspectY, boolean compress) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if ((!crop && !compress) || options.outWidth <= 0) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (compress && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        int x = 0, y = 0, cw = w, ch = h;
        if (crop && aspectX > 0 && aspectY > 0) {
            boolean turned = orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270;
            int ax = turned ? aspectY : aspectX, ay = turned ? aspectX : aspectY;
            if ((long) w * ay > (long) h * ax) {
                cw = h * ax / ay;
                x = (w - cw) / 2;
            } else {
                ch = w * ay / ax;
                y = (h - ch) / 2;
            }
        }
        Bitmap result = Bitmap.createBitmap(bitmap, x, y, cw, ch, matrix, true);
        File file = new File(getDiskCacheDir(context), (compress ? "compress_" : "crop_") + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, out);
        }
        return file.getPath();
    }
}
