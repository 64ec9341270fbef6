/*
 * An edit text holding mixed text and images, where each image is stored in the text as an img tag
 * covered by an ImageSpan that shows the bitmap. insertBitmap(String) loads a picture through
 * ImageLoader, while insertBitmaps takes bitmaps that are already loaded. Both scale to the screen
 * width minus 40dp and pass the result to the private insertBitmap, which places the tag at the
 * cursor. getTextWithOutPic and findFistImgStr read the raw text back, either stripping the tags
 * or extracting the first src.
 */
package com.cyveren.myanhui.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.judd.trump.util.CommonUtils;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.ImageLoader;
import com.socks.library.KLog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageTextEdit extends AppCompatEditText {

    /**
     * These two halves wrap the image URL in every inserted tag, giving the single quotes that
     * findFistImgStr strips.
     */
    public static final String mBitmapTag1 = "<img src='";
    public static final String mBitmapTag2 = "' />";

    private String mNewLineTag = "\n";

    private Context mContext;
    private final String TAG = "PATEditorView";

    public ImageTextEdit(Context context) {
        super(context);
        init(context);
    }

    public ImageTextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageTextEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }


    //插入图片
    private SpannableString insertBitmap(String path, Bitmap bitmap) {

        Editable editable = this.getEditableText();
        String tag = "";
        //没有内容的时候 不输入br
        if (!TextUtils.isEmpty(this.getText().toString())) {
            tag = "<br>";
        }

        int index = this.getSelectionStart();

        SpannableString newLine = new SpannableString(TextUtils.isEmpty(tag) ? "" : mNewLineTag);
        editable.insert(index, newLine);

        // The stored src is always the upload base URL followed by path.
        String bitmapTag = tag + mBitmapTag1 + Config.HTTP_PRE_PIC + path + mBitmapTag2;

        SpannableString spannable = new SpannableString(bitmapTag);

        // The span covers the whole tag, so the user sees the bitmap while getText still returns
        // the markup.
        spannable.setSpan(new ImageSpan(mContext, bitmap), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (index < 0 || index >= getEditableText().length()) {
            editable.append(spannable);
        } else {
            editable.insert(index, spannable);
        }

        editable.insert(index, newLine);

        return spannable;
    }

    //获取文本，不包含图片
    public String getTextWithOutPic() {
        String text = this.getText().toString().trim();
        return text.trim().replaceAll("<br><img.*/>", "")
                .replaceAll("<img.*/>", "")
                .replaceAll("&nbsp;", "")
                .replaceAll("<user.*</user>","")
                .replaceAll(mNewLineTag, "");
    }

    //获取第一张图的路径string
    public String findFistImgStr() {
        String text = this.getText().toString().trim();
        Pattern pattern = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        //遍历所有img的src
        while (matcher.find()) {
            String img = matcher.group();
            Matcher srcMatcher = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
            if (srcMatcher.find()) {
                String src = srcMatcher.group(1);
                if (src.startsWith("'") && src.endsWith("'")) {
                    src = src.substring(1, srcMatcher.group(1).length() - 1);
                }
                return src;
            }
        }
        return "";
    }

    public void insertBitmap(String path) {
        ImageLoader.loadUrlWithListener(mContext, path, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The height keeps the aspect ratio using integer math; for example, a 1200x800
                // bitmap scaled to width 960 becomes 960x640.
                int width = mContext.getResources().getDisplayMetrics().widthPixels
                        - CommonUtils.dp2px(mContext, 40);

                //缩放
                int intrinsicWidth = resource.getWidth();
                int intrinsicHeight = resource.getHeight();

                Bitmap bitmap = Bitmap.createScaledBitmap(resource, width, intrinsicHeight * width / intrinsicWidth, false);
                insertBitmap(path, bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                KLog.d(errorDrawable);
            }
        });
    }

    /**
     * The two lists are read in parallel by index, so paths needs at least as many entries as
     * bitmaps.
     */
    public void insertBitmaps(List<String> paths, List<Bitmap> bitmaps) {
        // Each bitmap is scaled as in insertBitmap(String) and inserted at the current cursor, in
        // list order.
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap resource = bitmaps.get(i);
            int width = mContext.getResources().getDisplayMetrics().widthPixels
                    - CommonUtils.dp2px(mContext, 40);

            //缩放
            int intrinsicWidth = resource.getWidth();
            int intrinsicHeight = resource.getHeight();

            Bitmap bitmap = Bitmap.createScaledBitmap(resource, width, intrinsicHeight * width / intrinsicWidth, false);
            insertBitmap(paths.get(i), bitmap);
        }
    }

    float oldY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldY = event.getY();
                requestFocus();
                break;
            // A move more than 20 px vertically from the down point clears focus, while a tap
            // requests it. This case falls through into the empty ACTION_UP branch, and every
            // event still goes to super.
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (Math.abs(oldY - y) > 20) {
                    clearFocus();
                }
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(event);
    }
}
