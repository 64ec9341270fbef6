/*
 * Renders an HTML string in a text view after passing it through convertHtml. convertHtml turns
 * newlines into break tags and puts breaks around each img tag so that images sit on their own
 * lines. Links become clickable through LinkMovementMethod.
 */
package com.cyveren.myanhui.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desp 显示html内容的textview
 */
public class HtmlTextView extends AppCompatTextView {

    private MyImageGetter imageGetter;
    private DetailTagHandler handler;

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context) {
        super(context);
    }

    /**
     * A new MyImageGetter and DetailTagHandler are built from the given activity on each call and
     * handle images and custom tags.
     */
    public void setHtmlFromString(String html, Activity activity) {
        imageGetter = new MyImageGetter(activity, this);
        handler = new DetailTagHandler(activity);
        this.setText(Html.fromHtml(convertHtml(html), imageGetter, handler));
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static String convertHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        int count = 0;
        html = html.replaceAll("\n", "<br />");  //换成换行标签

        //判断标题图片摆放方式
        boolean startsWithImg = false;
        // This check runs after the newline replacement, so input that starts with a newline does
        // not count as starting with an image.
        if (html.startsWith("<img")) {
            startsWithImg = true;
        }

        Pattern imgPattern = Pattern.compile("<img src\\s*=\\s*(\"|')(.*?)\\s*/?>", Pattern.CASE_INSENSITIVE);
        //正则匹配 <img src="图片路径"/>
        //匹配出所有图片
        Matcher imgMatcher = imgPattern.matcher(html);
        // The matcher keeps scanning the original string, since reassigning html does not change
        // its input. For example, "<img src='a'/>x" becomes "<img src='a'/><br/>x"; the leading
        // break is dropped only for a first tag at the very start.
        while (imgMatcher.find()) {
            //获取图片标签
            String imgTag = imgMatcher.group();
            System.out.print(imgTag);
            //在图片标签前后加换行
            html = html.replace(imgTag, ((count == 0 && startsWithImg) ? "" : "<br/>") + imgTag + "<br/>");
            count++;
        }
        return html;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (imageGetter != null)
            imageGetter = null;
    }
}
