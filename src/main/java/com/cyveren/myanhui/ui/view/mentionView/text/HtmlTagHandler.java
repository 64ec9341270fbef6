package com.cyveren.myanhui.ui.view.mentionView.text;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.mine.info.HomePageActivity;
import com.cyveren.myanhui.ui.mine.info.TopicListtActivity;

import org.xml.sax.XMLReader;

import java.util.Map;

/**
 * Makes {@code <user id="" name="">@name</user>} (see model.User) open that user's home page and
 * {@code <topic>#name#</topic>} open the topic's feed.
 */
public class HtmlTagHandler implements Html.TagHandler {
    private final Context mContext;

    public HtmlTagHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"user".equalsIgnoreCase(tag) && !"topic".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Map<String, String> attrs = HtmlParserUtil.parseStart(tag, output, xmlReader);
            output.setSpan(new Mark(attrs), output.length(), output.length(), Spanned.SPAN_MARK_MARK);
            return;
        }
        Mark[] marks = output.getSpans(0, output.length(), Mark.class);
        if (marks.length == 0) {
            return;
        }
        Mark mark = marks[marks.length - 1];
        int start = output.getSpanStart(mark);
        int end = output.length();
        output.removeSpan(mark);
        if (start == end) {
            return;
        }
        String text = output.subSequence(start, end).toString();
        String name = mark.attrs.get("name");
        final Intent intent;
        if ("user".equalsIgnoreCase(tag)) {
            intent = new Intent(mContext, HomePageActivity.class);
            intent.putExtra("username", TextUtils.isEmpty(name) ? text.replace("@", "").trim() : name);
            String id = mark.attrs.get("id");
            if (!TextUtils.isEmpty(id)) {
                intent.putExtra("uid", id);
            }
        } else {
            // TopicListtActivity wraps the bare name in '#' itself.
            intent = new Intent(mContext, TopicListtActivity.class);
            intent.putExtra("topic", (TextUtils.isEmpty(name) ? text : name).replace("#", "").trim());
        }
        output.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static class Mark {
        final Map<String, String> attrs;

        Mark(Map<String, String> attrs) {
            this.attrs = attrs;
        }
    }
}
