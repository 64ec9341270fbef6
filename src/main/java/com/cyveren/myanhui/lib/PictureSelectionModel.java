// Replacement for the picture picker's request builder, written from this app's calls.
package com.cyveren.myanhui.lib;

import android.app.Activity;
import android.content.Intent;

import com.cyveren.myanhui.lib.config.PictureConfig;
import com.cyveren.myanhui.lib.config.PictureMimeType;
import com.cyveren.myanhui.lib.entity.LocalMedia;

import java.util.List;

/**
 * One pick: built by PictureSelector.openGallery, started by forResult through the system picker.
 * The last started pick is kept so that PictureSelector.obtainMultipleResult can finish it.
 */
public class PictureSelectionModel {
    static PictureSelectionModel sLast = new PictureSelectionModel(null, PictureMimeType.ofImage());

    private final Activity activity;
    final int mimeType;
    int selectionMode = PictureConfig.MULTIPLE;
    int maxSelectNum = 9;
    boolean enableCrop;
    boolean compress;
    int aspectX;
    int aspectY;
    List<LocalMedia> selected;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    /**
     * PictureConfig.SINGLE or MULTIPLE.
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /**
     * Aspect of the centre cut made when enableCrop is set; 0, 0 keeps the whole picture.
     */
    public PictureSelectionModel withAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        return this;
    }

    /**
     * The current selection; in MULTIPLE mode the result keeps it and adds the new picks.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        this.selected = selected;
        return this;
    }

    public void forResult(int requestCode) {
        sLast = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
