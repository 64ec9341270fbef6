/*
 * Runs the base handler for every tag, then acts once at a closing html tag. At that point it
 * gathers the source URL of every ImageSpan in the text and lays a ClickableSpan over each image's
 * range, carrying that image's index.
 */
package com.cyveren.myanhui.ui.view;

import android.app.Activity;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.cyveren.myanhui.ui.photo.PhotoBrowserActivity;
import com.cyveren.myanhui.ui.view.mentionView.text.HtmlTagHandler;

import org.xml.sax.XMLReader;

import java.util.ArrayList;

/**
 * Tag handler for post-detail HTML: user and topic links as HtmlTagHandler, and at the end of the
 * document every image opens the photo browser at its place among the post's images.
 */
public class DetailTagHandler extends HtmlTagHandler {
    private final Activity mActivity;

    public DetailTagHandler(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Base handling comes first, so every tag keeps the parent's behaviour.
        super.handleTag(opening, tag, output, xmlReader);
        // Only a closing html tag goes further. Opening tags and all other tags stop here.
        if (opening || !"html".equalsIgnoreCase(tag)) {
            return;
        }
        ImageSpan[] images = output.getSpans(0, output.length(), ImageSpan.class);
        final ArrayList<String> urls = new ArrayList<>();
        // The urls list is built once and shared by every click span, so any tap opens the full
        // set of images.
        for (ImageSpan image : images) {
            urls.add(image.getSource());
        }
        // index is the image's position in the images array, which is also its position in urls,
        // so the browser opens on the tapped image.
        for (int i = 0; i < images.length; i++) {
            final int index = i;
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PhotoBrowserActivity.startActivity(mActivity, urls, index);
                }
            }, output.getSpanStart(images[i]), output.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
