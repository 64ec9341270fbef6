package com.cyveren.myanhui.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyveren.myanhui.R;

import java.security.MessageDigest;

/**
 * @Title: ImageLoader
 */

public class ImageLoader {
    public final static String ANDROID_RESOURCE = "android.resource://";
    public final static String FOREWARD_SLASH = "/";
    /**
     * 图片加载中显示的图片
     */
    public final static int IMAGE_LOADING = R.color.meeeeee;
    /**
     * 加载图片失败的时候显示的图片
     */
    public final static int IMAGE_ERROR = R.color.meeeeee;

    public static Uri resourceIdToUri(Context context, int resourceId) {//图片
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName() + FOREWARD_SLASH + resourceId);
    }

    private static RequestOptions getRequestOptions(int placeholderId, int errorId) {
        RequestOptions myOptions = new RequestOptions();
        myOptions.placeholder(placeholderId).error(errorId);//图片加载出来前，显示的图片
        return myOptions;
    }

    /**
     * url must not be null. Paths that don't start with http get HTTP_PRE_PIC. Glide uses the
     * application context, so the request isn't tied to an activity's lifecycle.
     */
    public static void load(ImageView imageView, String url, int placeholderId, int errorId) {
        if (!url.startsWith("http")) {
            url = Config.HTTP_PRE_PIC + url;
        }
        Glide.with(AppContext.getInstance())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .apply(getRequestOptions(placeholderId, errorId))
                .into(imageView);
    }

    public static void loadUrlRound(View view, String url) {
        if (view instanceof ImageView)
            loadUrlRound((ImageView) view, url);
    }

    /**
     * Always prepends HTTP_PRE_PIC, so url is expected to be relative. Views that aren't
     * ImageViews are ignored.
     */
    public static void loadUrlRound(Fragment fragment, View view, String url) {
        if (view instanceof ImageView)
            Glide.with(AppContext.getInstance())
                    .load(Config.HTTP_PRE_PIC + url)
                    .transition(new DrawableTransitionOptions().crossFade(1000))
                    .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(fragment.getContext())))
                    .into((ImageView) view);
    }

    public static void loadUrlRound(ImageView view, String url) {
        // A null or empty url skips the prefix and goes to Glide as it is.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http"))
            url = Config.HTTP_PRE_PIC + url;
        Glide.with(AppContext.getInstance())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(AppContext.getInstance())))
                .into(view);
    }

    public static void loadUrl(ImageView view, String url) {
        loadUrlWithError(view, url, IMAGE_ERROR);
    }

    public static void loadUrl(View view, String url) {
        if (view instanceof ImageView)
            loadUrlWithError((ImageView) view, url, IMAGE_ERROR);
    }

    /**
     * Placeholder and error both use IMAGE_ERROR; there is no cross-fade here.
     */
    public static void loadUrl(Fragment fragment, View view, String url) {
        if (view instanceof ImageView) {
            if (!url.startsWith("http")) {
                url = Config.HTTP_PRE_PIC + url;
            }
            Glide.with(AppContext.getInstance())
                    .load(url)
                    .apply(getRequestOptions(IMAGE_ERROR, IMAGE_ERROR))
                    .into((ImageView) view);
        }
    }

    /**
     * Decodes into a center-cropped Bitmap and hands it to the caller's target instead of a view.
     */
    public static void loadUrlWithListener(Context context, String url, SimpleTarget simpleTarget) {
        if (!url.startsWith("http")) {
            url = Config.HTTP_PRE_PIC + url;
        }
        Glide.with(AppContext.getInstance()).asBitmap()
                .load(url)
                .apply(getRequestOptions(IMAGE_ERROR,IMAGE_ERROR).centerCrop())
                .into(simpleTarget);
    }

    public static void loadUrlWithError(ImageView view, String url, int error) {
        // IMAGE_ERROR also serves as the placeholder; only the error image is chosen by the
        // caller.
        load(view, url, IMAGE_ERROR, error);
    }

    public static void loadResRound(Fragment fragment, ImageView view, int res) {
        Glide.with(AppContext.getInstance())
                .load(resourceIdToUri(fragment.getContext(), res))
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .apply(new RequestOptions().transform(new GlideCircleTransform(fragment.getContext())))
                .into(view);
    }

    /**
     * Glide's disk cache must be cleared off the main thread, hence the new thread. The memory
     * cache is left as it is.
     */
    public static void clearCache(Context context) {
        final Glide mGlide = Glide.get(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mGlide.clearDiskCache();
            }
        }).start();
    }

    /**
     * Crops to the centered square of the shorter side and draws it as a circle.
     */
    static class GlideCircleTransform extends BitmapTransformation {

        public GlideCircleTransform(Context context) {
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // For example, a 300x200 source gives size 200, x 50, y 0, so the middle 200x200
            // square is kept.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            // TODO this could be acquired from the pool too
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // Reuses a pooled bitmap when one is available; otherwise a new one is allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP never shows, since the shader bitmap is exactly size by size, the same as the
            // circle's bounds.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // Radius is half the side, centered in the square. A 200-pixel side gives r = 100 at
            // (100, 100).
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {

        }
    }
}
