/*
 * Cuts a TextView's text down to mMaxLines lines and puts three dots at the start, middle or end,
 * following the view's ellipsize setting. The constructor lets the view show one extra line. The
 * first global layout swaps this listener for a one-shot inner listener. A later layout posts the
 * cut, so the text is measured on a finished layout before it is replaced.
 */
package com.cyveren.myanhui.ui.view.mentionView.text.listener;

import android.text.Layout;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class OnGlobalLayoutListenerByEllipSize implements ViewTreeObserver.OnGlobalLayoutListener {

    private TextView mTextView;
    /**
     * Number of lines kept before the dots; both the constructor and the posted cut read it.
     */
    private int mMaxLines = 5;

    public OnGlobalLayoutListenerByEllipSize(TextView textView) {
        this.mTextView = textView;
        // One line more than mMaxLines is allowed, so text that overflows can report a line count
        // above mMaxLines, which the check in run depends on.
        mTextView.setMaxLines(mMaxLines + 1);
        mTextView.setSingleLine(false);
    }

    @Override
    public synchronized void onGlobalLayout() {
        // Removing this listener first means the outer callback runs once for each time it is
        // registered.
        mTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once: the text it sets fits, so later layouts need no cutting.
                mTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Posting with no delay runs the cut as a later message on the view's thread,
                // after the current layout pass has ended.
                mTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTextView.getLineCount() > mMaxLines) {
                            Layout layout = mTextView.getLayout();
                            // The line index mMaxLines - 1 is the last kept line, and its end is
                            // the offset just past it. For example, if the fifth line ends at
                            // offset 120, endIndex is 120.
                            int endIndex = layout.getLineEnd(mMaxLines - 1);
                            CharSequence source = mTextView.getText();
                            CharSequence keptText = null;
                            String endStr = "...";

                            try {
                                // Three chars are dropped so the dots take their place. For
                                // example, 120 - 3 keeps 117 chars, plus "..." for 120 in all.
                                keptText = source.subSequence(0, endIndex - endStr.length());
                            } catch (Exception e) {
                                // If subSequence throws, for example when endIndex is under 3, the
                                // whole text is kept and no dots are added.
                                keptText = mTextView.getText();
                                endStr = "";
                            }
                            TextUtils.TruncateAt truncateAt = mTextView.getEllipsize();

                            if (truncateAt == TextUtils.TruncateAt.START) {
                                // The kept text is the end of the source.
                                mTextView.setText(endStr);
                                mTextView.append(source.subSequence(source.length() - keptText.length(), source.length()));
                            } else if (truncateAt == TextUtils.TruncateAt.MIDDLE) {
                                // The kept length is split at half: the first half comes from the
                                // start of the source, the second from its end, and the dots go
                                // between the two halves.
                                mTextView.setText(keptText.subSequence(0, keptText.length() / 2));
                                mTextView.append(endStr);
                                mTextView.append(source.subSequence(
                                        source.length() - (keptText.length() - keptText.length() / 2), source.length()));
                            } else {
                                // END, MARQUEE and no ellipsize all land here: the head of the
                                // text is kept and the dots follow it.
                                mTextView.setText(keptText);
                                mTextView.append(endStr);
                            }
                        }
                    }
                }, 0L);

            }
        });
    }
}
