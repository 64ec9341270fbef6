/*
 * Shows HTML text with user mentions, topic tags and images, and, while dontConsumeNonUrlClicks is
 * true, reports a touch as consumed only when it hits a clickable span. setText(String) first
 * rewrites @-mentions into user markup with getContent. It and setTextPic then run convertHtml to
 * put line breaks around img tags and render with Html.fromHtml and HtmlTagHandler; setTextPic
 * also passes a MyImageGetter. Both keep the caller's unmodified text in mOriginalText. The shared
 * LocalLinkMovementMethod sets linkHit when a touch lands on a ClickableSpan, and onTouchEvent
 * returns that flag.
 */
package com.cyveren.myanhui.ui.view.mentionView.text;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.cyveren.myanhui.ui.view.MyImageGetter;
import com.cyveren.myanhui.ui.view.mentionView.model.User;
import com.cyveren.myanhui.ui.view.mentionView.text.listener.ParserConverter;
import com.cyveren.myanhui.util.IdnoUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionTextView extends TextView {
    /**
     * While true, its starting value, onTouchEvent returns linkHit instead of the result from
     * TextView.
     */
    boolean dontConsumeNonUrlClicks = true;
    /**
     * Cleared at the start of each onTouchEvent and set by LocalLinkMovementMethod when the touch
     * point lies on a ClickableSpan.
     */
    boolean linkHit;
    private CharSequence mOriginalText;
    private ParserConverter mParserConverter;
    private MyImageGetter imageGetter;
    /**
     * Assigned only after the superclass constructor returns; setTextPic and setText(String)
     * render nothing while it is null.
     */
    private Context context;

    public void setTextPic(String text) {
        imageGetter = new MyImageGetter(context, this);
        setMovementMethod(LocalLinkMovementMethod.getInstance());
        // The original text is saved before the "&nbsp;" prefix is added, so getOriginalText
        // returns exactly what the caller passed.
        mOriginalText = text;
        if (!TextUtils.isEmpty(text)&&context!=null) {
            // The encoded non-breaking space renders as a leading space character before the tag's
            // content.
            if (text.startsWith("<user")||text.startsWith("<topic")){
                text = "&nbsp;" + text;
            }
            // Html.fromHtml loads img sources through imageGetter and hands tags it does not know,
            // such as user and topic, to HtmlTagHandler.
            setText(Html.fromHtml(convertHtml(text), imageGetter, new HtmlTagHandler(context)));
        }
    }

    /**
     * Only an argument whose static type is String reaches this overload; any other CharSequence
     * goes to TextView's setter untouched. No image getter is passed, so img pictures are not
     * loaded on this path.
     */
    public void setText(String text) {
        setMovementMethod(LocalLinkMovementMethod.getInstance());
        mOriginalText = text;
        String content = getContent(text);
        if (!TextUtils.isEmpty(content)&&context!=null) {
            // A Spanned argument selects TextView's setText(CharSequence), not this method, so
            // there is no recursion.
            setText(Html.fromHtml(convertHtml(content), null, new HtmlTagHandler(context)));
        }
    }

    /**
     * 对有@符号的文本进行处理，转化为html格式
     */
    public String getContent(String content) {
        StringBuffer buffer = new StringBuffer();
        // content must be non-null. Text that starts with "@" or "<topic" gets the same "&nbsp;"
        // prefix as setTextPic.
        if (content.startsWith("@")||content.startsWith("<topic")){
            content = "&nbsp;"+content;
        }
        // Each match of IdnoUtil's pattern is a candidate mention. A match containing .com, .cn or
        // .net skips appendReplacement, so the next replacement or appendTail copies it through
        // unchanged with the surrounding text.
        Matcher matcher = IdnoUtil.getPattern().matcher(content);
        while (matcher.find()) {
            //获取匹配项
            String matchedStr = matcher.group();
            if (matchedStr.contains(".com")||matchedStr.contains(".cn")||matchedStr.contains(".net")){
                continue;
            }
            //取出@后面的字符串
            String name = matchedStr.replace("@", "");
            String replace = (String) new User("", name).formatCharSequenceText();
            //进行替换
            matcher.appendReplacement(buffer, replace);
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Example: 'hi<img src="a">' becomes 'hi<br/><img src="a"><br/>', while '<img src="a">x'
     * becomes '<img src="a"><br/>x', because a first image at the very start gets no break before
     * it.
     */
    public static String convertHtml(String content) {
        if (TextUtils.isEmpty(content))
            return "";
        content = content.replaceAll("\n", "<br />");
        boolean startWithImg = content.startsWith("<img");
        String pattern = "<img src\\s*=\\s*(\"|')(.*?)\\s*/?>";
        Matcher imgMatcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(content);
        int index = 0;
        // The matcher keeps scanning the input as it was before this loop, while replace rewrites
        // every copy of the label in the growing result.
        while (imgMatcher.find()) {
            String imgLabel = imgMatcher.group();
            String replacedImgLabel = (index == 0 && startWithImg ? "" : "<br/>") + imgLabel + "<br/>";
            content = content.replace(imgLabel, replacedImgLabel);
            index++;
        }
        return content;
    }

    public void setParserConverter(ParserConverter parserConverter) {
        this.mParserConverter = parserConverter;
    }

    public MentionTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public MentionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public MentionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MentionTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * super.onTouchEvent hands the event to the movement method, which may set linkHit; returning
     * false for touches off a link lets them reach parent views.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        boolean res = super.onTouchEvent(event);
        if (dontConsumeNonUrlClicks)
            return linkHit;
        return res;
    }

    public CharSequence getOriginalText() {
        return mOriginalText;
    }

    @Override
    public boolean hasFocus() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (imageGetter != null) {
            imageGetter = null;
        }
    }

    public CharSequence wrapper(CharSequence text) {
        return text;
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Only DOWN and UP are hit-tested against links; other actions such as MOVE go
            // straight to Touch.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Padding is subtracted and scroll added to turn view coordinates into layout
                // coordinates; e.g. x = 120 with 20 px left padding and 30 px scrolled gives 130.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // A zero-length range returns the spans covering that offset; when several
                // overlap, only the first is used.
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    // UP fires the click; DOWN only selects the link's text as press feedback.
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                    }
                    if (widget instanceof MentionTextView) {
                        ((MentionTextView) widget).linkHit = true;
                    }
                    return true;

                } else {
                    // Off a link, the selection is cleared and Touch still scrolls, but false is
                    // returned so the event is not consumed.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
