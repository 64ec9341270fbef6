// Replacement for the picture picker's entry point, written from this app's calls: picks through
// the system's picker and previews with the app's own photo and video screens.
package com.cyveren.myanhui.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.lib.config.PictureConfig;
import com.cyveren.myanhui.lib.config.PictureMimeType;
import com.cyveren.myanhui.lib.entity.LocalMedia;
import com.cyveren.myanhui.lib.tools.PictureFileUtils;
import com.cyveren.myanhui.ui.main.VideoViewActivity;
import com.cyveren.myanhui.ui.photo.PhotoBrowserActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * mimeType is PictureMimeType.ofImage() or ofVideo().
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, mimeType);
    }

    /**
     * Kept for the callers' chain; the app's photo screen has its own theme.
     */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getCompressPath());
        }
        PhotoBrowserActivity.startActivity(mActivity, paths, position);
    }

    public void externalPictureVideo(String path) {
        mActivity.startActivity(new Intent(mActivity, VideoViewActivity.class).putExtra("videoPath", path));
    }

    /**
     * Turns the system picker's result (data uri, or clip data for several) into LocalMedia, made
     * as the last forResult asked. A file that can't be read is left out.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel request = PictureSelectionModel.sLast;
        List<LocalMedia> result = new ArrayList<>();
        if (request.selectionMode == PictureConfig.MULTIPLE && request.selected != null) {
            result.addAll(request.selected);
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = AppContext.getInstance();
        boolean video = request.mimeType == PictureMimeType.ofVideo();
        int max = request.selectionMode == PictureConfig.SINGLE ? 1 : request.maxSelectNum;
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            try {
                String path = PictureFileUtils.getPath(context, uri, video ? "mp4" : "jpg");
                String compressPath = video ? path : PictureFileUtils.process(context, path,
                        request.enableCrop, request.aspectX, request.aspectY, request.compress);
                result.add(new LocalMedia(path, compressPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
