/*
 * Wraps Glide so that callers can load remote or resource images into views with one call. Every
 * load request is built on the application context from AppContext.getInstance(), so it is not
 * tied to an activity or fragment lifecycle. Overloads that take a Fragment use it only for a
 * Context. Paths that do not start with "http" get Config.HTTP_PRE_PIC prepended, and the View
 * overloads do nothing when the view is not an ImageView.
 */
package com.cyveren.myanhui.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.recyclerview.glide.GlideCircleTransform;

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

    public static void load(ImageView imageView, String url, int placeholderId, int errorId) {
        // A null url throws NullPointerException here. The prefix check also accepts https URLs,
        // which pass through unchanged, while "pic/a.jpg" becomes Config.HTTP_PRE_PIC +
        // "pic/a.jpg". crossFade(1000) fades the image in over 1000 ms.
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

    public static void loadUrlRound(Fragment fragment, View view, String url) {
        if (view instanceof ImageView)
            Glide.with(AppContext.getInstance())
                    .load(Config.HTTP_PRE_PIC + url)
                    .transition(new DrawableTransitionOptions().crossFade(1000))
                    .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(fragment.getContext())))
                    .into((ImageView) view);
    }

    public static void loadUrlRound(ImageView view, String url) {
        // Unlike load, a null or empty url skips the prefixing and goes to Glide as is, so this
        // overload does not throw on it. The image is center-cropped before the circle transform
        // is applied.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http"))
            url = Config.HTTP_PRE_PIC + url;
        Glide.with(AppContext.getInstance())
                .load(url)
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(AppContext.getInstance())))
                .into(view);
    }

    public static void loadUrl(ImageView view, String url) {
        // Goes through loadUrlWithError and then load, so IMAGE_ERROR serves as both the
        // placeholder and the error drawable.
        loadUrlWithError(view, url, IMAGE_ERROR);
    }

    public static void loadUrl(View view, String url) {
        if (view instanceof ImageView)
            loadUrlWithError((ImageView) view, url, IMAGE_ERROR);
    }

    public static void loadUrl(Fragment fragment, View view, String url) {
        if (view instanceof ImageView) {
            if (!url.startsWith("http")) {
                url = Config.HTTP_PRE_PIC + url;
            }
            // Uses the same prefixing as load but adds no cross-fade transition.
            Glide.with(AppContext.getInstance())
                    .load(url)
                    .apply(getRequestOptions(IMAGE_ERROR, IMAGE_ERROR))
                    .into((ImageView) view);
        }
    }

    public static void loadUrlWithListener(Context context, String url, SimpleTarget simpleTarget) {
        if (!url.startsWith("http")) {
            url = Config.HTTP_PRE_PIC + url;
        }
        // Decodes the image to a Bitmap, center-crops it and hands it to the given target rather
        // than to a view.
        Glide.with(AppContext.getInstance()).asBitmap()
                .load(url)
                .apply(getRequestOptions(IMAGE_ERROR,IMAGE_ERROR).centerCrop())
                .into(simpleTarget);
    }

    public static void loadUrlWithError(ImageView view, String url, int error) {
        load(view, url, IMAGE_ERROR, error);
    }

    public static void loadResRound(Fragment fragment, ImageView view, int res) {
        // The resource URI is built from the fragment's context, so the fragment must be attached.
        // No center crop is applied before the circle transform.
        Glide.with(AppContext.getInstance())
                .load(resourceIdToUri(fragment.getContext(), res))
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .apply(new RequestOptions().transform(new GlideCircleTransform(fragment.getContext())))
                .into(view);
    }

    public static void clearCache(Context context) {
        final Glide mGlide = Glide.get(context);
        // Glide requires clearDiskCache to run off the main thread, which is why it runs in a new
        // Thread. The memory cache is not touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mGlide.clearDiskCache();
            }
        }).start();
    }
}
