/*
 * Recolours the whole text of a MentionEditText after each change. Each match of IdnoUtil's
 * pattern gets a colour chosen by whether it contains .com, .cn or .net, and the text after the
 * last match gets the grey colour. No state is kept between calls: each pass removes the old
 * ForegroundColorSpans and rebuilds them from a fresh scan of the full text.
 */
package com.cyveren.myanhui.ui.view.mentionView.edit.listener;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.util.IdnoUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听输入框，对指定的块进行特殊样式的显示
 */
@SuppressWarnings("ALL")
public class MentionTextWatcher implements TextWatcher {
    private final MentionEditText mEditText;
    private Context mContext;

    public MentionTextWatcher(MentionEditText editText, Context context) {
        mEditText = editText;
        mContext = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text is skipped, so no spans are removed or added.
        if (!TextUtils.isEmpty(s)) {
            String text = s.toString();
            Pattern pattern = IdnoUtil.getPattern();
            Matcher matcher = pattern.matcher(text);
            Editable editable = mEditText.getText();
            // The colors are set afresh on each change, so the earlier ones are removed.
            for (ForegroundColorSpan old : editable.getSpans(0, editable.length(), ForegroundColorSpan.class)) {
                editable.removeSpan(old);
            }
            // Stays 0 when nothing matches, so the tail span below then covers the whole text.
            int matchEnd = 0;
            while (matcher.find()) {
                int matchStart = matcher.start();
                matchEnd = matcher.end();
                CharSequence match = text.subSequence(matchStart, matchEnd);
                // Matches that look like web addresses get m666666, the same colour as the tail
                // text; all other matches get colorPrimary.
                if (!match.toString().contains(".com") && !match.toString().contains(".cn") && !match.toString().contains(".net")) {
                    ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
                    editable.setSpan(span, matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.m666666));
                    editable.setSpan(span, matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.m666666));
            // Only the text after the last match gets this span; text before and between matches
            // is left with no ForegroundColorSpan. Setting spans here does not fire the text
            // callbacks again, so this pass does not recurse.
            editable.setSpan(span, matchEnd, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
