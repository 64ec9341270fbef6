/*
 * An EditText for composing posts that mixes plain text, mention strings and inline images. insert
 * records each rich-text insert as a FormatRange in mRangeManager, and getFormatCharSequence later
 * swaps those ranges for their formatted form. MentionTextWatcher recolours pattern matches on
 * every change. MentionInputConnection uses the mIsSelected flag and the same range manager so
 * that deleting a mention takes two backspaces. Images go into the text as an img tag covered by
 * an ImageSpan, so getText holds the tag markup, which getTextWithOutPic strips and findFistImgStr
 * reads back.
 */
package com.cyveren.myanhui.ui.view.mentionView.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.judd.trump.util.CommonUtils;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.ui.view.mentionView.edit.listener.InsertData;
import com.cyveren.myanhui.ui.view.mentionView.edit.listener.MentionInputConnection;
import com.cyveren.myanhui.ui.view.mentionView.edit.listener.MentionTextWatcher;
import com.cyveren.myanhui.ui.view.mentionView.edit.util.FormatRangeManager;
import com.cyveren.myanhui.ui.view.mentionView.edit.util.RangeManager;
import com.cyveren.myanhui.ui.view.mentionView.model.FormatRange;
import com.cyveren.myanhui.ui.view.mentionView.model.User;
import com.cyveren.myanhui.util.IdnoUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @功能描述 输入框控件-创建InputConnection，创建MentionTextWatcher
 */
@SuppressWarnings("ALL")
public class MentionEditText extends EditText {

    /**
     * 图片地址前缀
     */
    private static final String IMAGE_URL = Config.HTTP_PRE_PIC;

    /**
     * Created in init and handed to MentionInputConnection through getRangeManager; holds the
     * ranges recorded by insert.
     */
    protected FormatRangeManager mRangeManager;

    /**
     * 是否选中
     */
    private boolean mIsSelected;
    /**
     * Built on the first setText with non-null text and reused for every later post.
     */
    private Runnable mAction;
    private Context mContext;


    /**
     * mBitmapTag1 and mBitmapTag2 wrap the image URL in insertBitmap, giving <img src='URL' />;
     * findFistImgStr strips those single quotes when it reads the URL back.
     */
    public static final String mBitmapTag1 = "<img src='";
    public static final String mBitmapTag2 = "' />";

    /**
     * Inserted as line breaks around an image, and removed again by getTextWithOutPic.
     */
    private String mNewLineTag = "\n";

    public MentionEditText(Context context) {
        super(context);
        mContext = context;

        // init needs mContext and adds the watcher to this view, so it must come after super and
        // the field assignment in every constructor.
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        init();
    }

    /**
     * Wraps the keyboard's connection so that backspaces pass through MentionInputConnection; the
     * true flag lets the wrapper's target be replaced later.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // 注册光标监听
        return new MentionInputConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    // 重写以保证光标一直在EditText尾部
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        if (mAction == null && getText() != null) {
            mAction = new Runnable() {
                public void run() {
                    if (getText() != null) {
                        // 保证光标在EditText的尾部
                        setSelection(getText().length());
                    }
                }
            };
        }
        // Posting defers the cursor move until after setText returns, so it overrides any
        // selection the superclass set during setText.
        post(mAction);
    }

    // 编辑时手动改变光标不保证始终在尾部
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * 对一些富文本操作
     *
     * @param data
     */
    public void insert(InsertData data) {
        // Null data is ignored. Example: with the cursor at 3 and the text "@Tom " (5 chars), the
        // text fills 3..8, a FormatRange 3..8 is recorded, and the color span covers the same
        // characters.
        if (data != null) {
            CharSequence text = data.charSequence();
            Editable editable = getText();
            int start = getSelectionStart();
            int end = start + text.length();
            editable.insert(start, text);
            FormatRange.FormatData formatData = data.formatData();
            FormatRange formatRange = new FormatRange(start, end);
            formatRange.setFormatData(formatData);
            formatRange.setRangeCharSequence(text);
            mRangeManager.add(formatRange);
            int color = data.color();
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the color. The watcher
            // runs during the insert above, before this span exists; on the next change it removes
            // every ForegroundColorSpan, this one included.
            editable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 输入的内容改变格式
     *
     * @return
     */
    public CharSequence getFormatCharSequence() {
        // Only the plain string is passed, so spans play no part; the ranges in mRangeManager
        // alone decide what gets formatted.
        String old = getText().toString();
        return mRangeManager.getFormatCharSequence(old);
    }

    /**
     * 清除
     */
    public void clear() {
        // Ranges are cleared first so none point into the old text; setText then also posts the
        // cursor move.
        mRangeManager.clear();
        setText("");
    }

    @SuppressWarnings("ResourceAsColor")
    private void init() {
        mRangeManager = new FormatRangeManager();
        addTextChangedListener(new MentionTextWatcher(this, mContext));
    }

    public RangeManager getRangeManager() {
        return mRangeManager;
    }


    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Super is not called, so this flag is kept apart from the view's own selected and
        // drawable state; MentionInputConnection reads it to tell whether a mention is already
        // highlighted for deletion.
        mIsSelected = selected;
    }

    private SpannableString insertBitmap(String file, Bitmap bitmap) {
        Editable editable = getEditableText();
        String lineStart = "<br>";
        // On empty text no <br> and no newline are added, so the first image starts the content.
        if (TextUtils.isEmpty(getText().toString())) {
            lineStart = "";
        }
        int curPosition = getSelectionStart();

        SpannableString newLine = new SpannableString(!TextUtils.isEmpty(lineStart) ? mNewLineTag : "");
        editable.insert(curPosition, newLine);

        // Example: for file "a.jpg" in non-empty text the tag is <br><img src=' + IMAGE_URL +
        // a.jpg' />.
        String imageTag = lineStart + mBitmapTag1 + IMAGE_URL + file + mBitmapTag2;

        SpannableString spannableString = new SpannableString(imageTag);
        ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
        spannableString.setSpan(imageSpan, 0, imageTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (curPosition < 0 || curPosition >= editable.length()) {
            editable.append(spannableString);
        } else {
            editable.insert(curPosition, spannableString);
        }

        // Inserting again at curPosition puts a second newline in front of the tag, so in
        // non-empty text the cursor gets newline, tag, newline; the ImageSpan draws the bitmap
        // over the whole tag.
        editable.insert(curPosition, newLine);
        return spannableString;
    }

    /**
     * Adds plain text with no FormatRange, so only MentionTextWatcher's pattern colours it; a
     * negative cursor, or one at or past the end, appends instead.
     */
    public void inserUser(String user) {
        Editable editable = getEditableText();
        int curPosition = getSelectionStart();

        SpannableString spannableString = new SpannableString(user);

        if (curPosition < 0 || curPosition >= editable.length()) {
            editable.append(spannableString);
        } else {
            editable.insert(curPosition, spannableString);
        }
    }

    public String getTextWithOutPic() {
        // Each .* is greedy and cannot cross a line break, so on one line everything from the
        // first <img to the last /> is removed; all newlines are removed last, including ones the
        // user typed.
        return getText().toString().trim().replaceAll("<br><img.*/>", "")
                .replaceAll("<img.*/>", "")
                .replaceAll(mNewLineTag, "");

    }

    /**
     * 取出全部内容
     */
    public String getContent() {
        String text = getText().toString();
        // Matches containing .com, .cn or .net are kept as they are, the same split
        // MentionTextWatcher uses for colour; the rest are replaced by the formatted form of a
        // User built from the match with its @ signs removed.
        Pattern pattern = IdnoUtil.getPattern();
        Matcher matcher = pattern.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String group = matcher.group();
            if (!group.contains(".com") && !group.contains(".cn") && !group.contains(".net"))
                matcher.appendReplacement(sb, (String) new User("", group.replace("@", "")).formatCharSequence());
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 找到文本中第一个图片地址
     */
    public String findFistImgStr() {
        String text = getText().toString().trim();
        Pattern imgPattern = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
        Matcher imgMatcher = imgPattern.matcher(text);
        while (imgMatcher.find()) {
            String group = imgMatcher.group();
            // For a tag from insertBitmap such as <img src='X' />, no double quote follows the =,
            // so group 1 runs up to the space before /> and gives 'X' with its single quotes,
            // which are stripped below.
            Matcher srcMatcher = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(group);
            if (srcMatcher.find()) {
                String src = srcMatcher.group(1);
                if (src.startsWith("'") && src.endsWith("'")) {
                    src = src.substring(1, srcMatcher.group(1).length() - 1);
                }
                // Any http URL is cut by the prefix length, so only URLs that start with IMAGE_URL
                // give back the bare file name.
                return src.startsWith("http") ? src.substring(IMAGE_URL.length()) : src;
            }
        }
        // Empty when no img tag with a src is found.
        return "";
    }


    /**
     * 插入网络图片
     *
     * @param dataSrc 网络图片路径
     */
    public void insertBitmap(String dataSrc) {
        // dataSrc is relative to IMAGE_URL: the full URL is used only for loading, and the tag
        // written by insertBitmap adds the prefix itself.
        String url = IMAGE_URL + dataSrc;
        Glide.with(mContext).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Glide delivers this on the main thread. The width is the screen width minus
                // 40dp, and the height keeps the aspect ratio: a 1080 px screen at density 3 gives
                // 960, so a 480x300 image becomes 960x600.
                int width = mContext.getResources().getDisplayMetrics().widthPixels - CommonUtils.dp2px(mContext, 40.0F);
                int oldWidth = resource.getWidth();
                resource = Bitmap.createScaledBitmap(resource, width, resource.getHeight() * width / oldWidth, false);
                insertBitmap(dataSrc, resource);
            }
        });
    }


}
