/*
 * Shows HTML text with user mentions, topic tags and images, and sends plain-text assignments from
 * any setter through the same rendering. setText(CharSequence, BufferType) rewrites @-mentions
 * with getContent, puts breaks around img tags with convertHtml and renders with Html.fromHtml and
 * HtmlTagHandler. A Spanned passes through unchanged, so the rendered result re-enters without
 * being processed twice. setTextPic renders with a MyImageGetter but without mention rewriting.
 * The shared LocalLinkMovementMethod sets linkHit when a touch hits a ClickableSpan, and
 * onTouchEvent returns that flag while dontConsumeNonUrlClicks is true.
 */
package com.cyveren.myanhui.ui.view.mentionView.text;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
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

public class MessageTextView extends TextView {
    boolean dontConsumeNonUrlClicks = true;
    /**
     * Reset at each onTouchEvent and set by LocalLinkMovementMethod when a touch lands on a
     * ClickableSpan.
     */
    boolean linkHit;
    private CharSequence mOriginalText;
    private ParserConverter mParserConverter;
    private MyImageGetter imageGetter;
    /**
     * Null while TextView's constructor runs, because it is assigned only after super returns.
     */
    private Context context;

    public void setTextPic(String text) {
        imageGetter = new MyImageGetter(context, this);
        setMovementMethod(LocalLinkMovementMethod.getInstance());
        mOriginalText = text;
        // getContent is not applied, so @-mentions stay as written; empty text or a null context
        // leaves the previous text on screen.
        if (!TextUtils.isEmpty(text)&&context!=null) {
            // Unlike MentionTextView, no "&nbsp;" prefix is added before a leading tag.
            setText(Html.fromHtml(convertHtml(text), imageGetter, new HtmlTagHandler(context)));
        }
    }

    @Override
    public synchronized void setText(CharSequence text, BufferType type) {
        // Null is treated as empty so getContent can call startsWith; empty content then renders
        // as an empty Spanned and clears the view.
        if (text==null){
            text="";
        }
        setMovementMethod(LocalLinkMovementMethod.getInstance());
        // The Spanned passed by setTextPic and setText(String) re-enters here. It is shown as it
        // is, keeping its images and links, and mOriginalText keeps the source text.
        if (text instanceof Spanned) {
            super.setText(text, type);
            return;
        }
        // Plain text from any caller, including TextView.setText(CharSequence), is recorded here
        // before rewriting.
        mOriginalText = text;
        String content = getContent(text.toString());
        // context is assigned only after TextView's constructor returns. Text set during that
        // constructor is shown as it is.
        if (context!=null) {
            super.setText(Html.fromHtml(convertHtml(content), null, new HtmlTagHandler(context)),type);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * A String argument reaches this overload instead of the CharSequence path and gets the same
     * rewriting. It must be non-null, since getContent calls startsWith before any null check.
     */
    public void setText(String text) {
        setMovementMethod(LocalLinkMovementMethod.getInstance());
        mOriginalText = text;
        String content = getContent(text);
        // Empty content clears the view. A context that is still null leaves the previously shown
        // text unchanged.
        if (context!=null) {
            setText(Html.fromHtml(convertHtml(content), null, new HtmlTagHandler(context)));
        }
    }

    /**
     * 对有@符号的文本进行处理，转化为html格式
     */
    public String getContent(String content) {
        StringBuffer buffer = new StringBuffer();
        // content must be non-null. Text that starts with "@" or "<topic" gets a "&nbsp;" prefix
        // first.
        if (content.startsWith("@")||content.startsWith("<topic")){
            content = "&nbsp;"+content;
        }
        // Matches of IdnoUtil's pattern are candidate mentions. One containing .com, .cn or .net
        // skips appendReplacement and is carried over verbatim by the next replacement or by
        // appendTail.
        Matcher matcher = IdnoUtil.getPattern().matcher(content);
        while (matcher.find()) {
            //获取匹配项
            String matchedStr = matcher.group();
            if (matchedStr.contains(".com")||matchedStr.contains(".cn")||matchedStr.contains(".net")){
                continue;
            }
            //取出@后面的字符串
            String name = matchedStr.replace("@", "");
            // The cast requires formatCharSequenceText to return a String; '$' or backslash in it
            // would be read by appendReplacement as group references or escapes.
            String replace = (String) new User("", name).formatCharSequenceText();
            //进行替换
            matcher.appendReplacement(buffer, replace);
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Newlines become br tags, then each matching img tag is wrapped in breaks. Example: 'a<img
     * src="x">b' becomes 'a<br/><img src="x"><br/>b'; when the content starts with an img tag, the
     * first match gets only the trailing break.
     */
    public static String convertHtml(String content) {
        if (TextUtils.isEmpty(content))
            return "";
        content = content.replaceAll("\n", "<br />");
        boolean startWithImg = content.startsWith("<img");
        String pattern = "<img src\\s*=\\s*(\"|')(.*?)\\s*/?>";
        Matcher imgMatcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(content);
        int index = 0;
        // imgMatcher keeps scanning the original string while content is rebuilt, and replace
        // changes every copy of an identical tag, not just the one matched.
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

    public MessageTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public MessageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public MessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MessageTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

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

        /**
         * One instance, created on first use, serves every view that installs it; it keeps no
         * per-view state.
         */
        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Only DOWN and UP are hit-tested; MOVE, CANCEL and other actions go straight to
            // Touch.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Layout coordinates are the touch point minus total padding plus scroll; e.g. y =
                // 50 with 10 px top padding and 200 px scrolled gives 240, and getLineForVertical
                // picks the line at that height.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // off is the character nearest x on that line; spans covering it are returned and
                // the first one is used.
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    // UP fires the click; DOWN only selects the link's text as press feedback.
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                    }
                    // Set on the widget so its onTouchEvent can report the event as consumed.
                    if (widget instanceof MessageTextView) {
                        ((MessageTextView) widget).linkHit = true;
                    }
                    return true;

                } else {
                    // Off a link, the selection is cleared and Touch still scrolls, but false is
                    // returned.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
