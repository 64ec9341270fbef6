package com.cyveren.myanhui.util;

import android.app.Activity;

import com.cyveren.myanhui.lib.PictureSelector;
import com.cyveren.myanhui.lib.config.PictureConfig;
import com.cyveren.myanhui.lib.config.PictureMimeType;
import com.cyveren.myanhui.lib.entity.LocalMedia;

import java.util.List;

/**
 * Starts the picture / video picker; the result comes back to the activity with request code 188.
 */
public class PictureUtil {

    /**
     * selectionMode: PictureConfig.SINGLE (1) or MULTIPLE (2, up to 9 pictures including selected).
     * aspectX/aspectY give the crop aspect when enableCrop is set.
     */
    public static void setPicMode(Activity activity, List<LocalMedia> selected, int selectionMode,
                                  boolean enableCrop, boolean compress, int aspectX, int aspectY) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(selectionMode)
                .maxSelectNum(9)
                .enableCrop(enableCrop)
                .compress(compress)
                .withAspectRatio(aspectX, aspectY)
                .selectionMedia(selected)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public static void setVideoMode(Activity activity, List<LocalMedia> selected) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .selectionMode(PictureConfig.SINGLE)
                .selectionMedia(selected)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
