/*
 * Shares text and a link through the QQ, WeChat or Weibo platform of ShareSDK. showShare flattens
 * a post's HTML and lets the user pick a platform from a list dialog. The three direct methods
 * name the platform themselves. Every path ends in share, which builds the parameters and sets the
 * one shared result listener on the platform.
 */
package com.cyveren.myanhui.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.util.ToastUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Shares a post or the invite text through the QQ / WeChat / Weibo platforms.
 */
public class ShareUitl {
    /**
     * The order matches the dialog items QQ, 微信 and 微博, so the clicked index maps straight to a
     * platform name.
     */
    private static final String[] NAMES = {QQ.NAME, Wechat.NAME, SinaWeibo.NAME};

    // Replaces a listener left by a login binding, so share results don't reach that screen.
    private static final PlatformActionListener LISTENER = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // Posts to the main looper, so the toast is shown from the UI thread whatever thread
            // the callback arrives on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("分享失败");
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    };

    /**
     * Share panel for a post; the post's HTML text is sent as plain text with the app link.
     * The stand-in platforms take no picture, so imageUrl is not sent.
     */
    public static void showShare(final Context context, String tid, String title, String text,
                                 String imageUrl, int threadtype) {
        // A null or empty title falls back to the app's Chinese name.
        final String shareTitle = TextUtils.isEmpty(title) ? Config.APP_NAME_CH : title;
        // Html.fromHtml puts the object replacement character U+FFFC where an image was. It is
        // removed and the rest trimmed, so "<p>Hi<img src=x></p>" becomes "Hi".
        final String shareText = TextUtils.isEmpty(text) ? "" : Html.fromHtml(text).toString().replace("\uFFFC", "").trim();
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(new String[]{"QQ", "微信", "微博"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link is always Config.APP_SHARE_URL, whichever post is shared.
                        share(NAMES[which], shareTitle, shareText, Config.APP_SHARE_URL);
                    }
                })
                .show();
    }

    /**
     * Shares to QQ with the app's Chinese name as the title; the text and url are passed through
     * unchanged.
     */
    public static void shareQq(Context context, String text, String url) {
        share(QQ.NAME, Config.APP_NAME_CH, text, url);
    }

    public static void shareWechat(Context context, String text, String url) {
        share(Wechat.NAME, Config.APP_NAME_CH, text, url);
    }

    public static void shareWeibo(Context context, String text, String url) {
        share(SinaWeibo.NAME, Config.APP_NAME_CH, text, url);
    }

    /**
     * Setting LISTENER before each share replaces any listener the platform already held, so
     * results of this share reach LISTENER.
     */
    private static void share(String name, String title, String text, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(LISTENER);
        platform.share(sp);
    }
}
