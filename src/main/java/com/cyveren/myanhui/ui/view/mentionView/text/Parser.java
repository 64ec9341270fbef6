/*
 * Converts HTML source into a Spanned for the ParserConverter interface. It loads img sources
 * through a MyImageGetter bound to the given MentionTextView and passes tags Html.fromHtml does
 * not know to HtmlTagHandler. Null or empty source yields an empty SpannableString without calling
 * fromHtml.
 */
package com.cyveren.myanhui.ui.view.mentionView.text;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.cyveren.myanhui.ui.view.MyImageGetter;
import com.cyveren.myanhui.ui.view.mentionView.text.listener.ParserConverter;

public class Parser implements ParserConverter {

    private Context context;
    private MentionTextView textView;

    public Parser(Context context, MentionTextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Spanned convert(CharSequence source) {
        Spanned spanned;
        if (TextUtils.isEmpty(source)) {
            spanned = new SpannableString("");
        } else {
            // A new image getter and tag handler are built on every call.
            spanned = Html.fromHtml(source.toString(), new MyImageGetter(context, textView),
                    new HtmlTagHandler(context));
        }
        return spanned;
    }
}
