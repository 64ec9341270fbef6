package com.cyveren.myanhui.ui.view.mentionView.edit.util;

import com.cyveren.myanhui.ui.view.mentionView.model.Range;

import java.util.ArrayList;

/**
 * Holds the ranges of the inserted mentions so that a delete takes a mention whole.
 */
public class RangeManager {
    private final ArrayList<Range> mRanges = new ArrayList<>();
    private Range mLastSelectedRange;

    public void add(Range range) {
        mRanges.add(range);
    }

    public ArrayList<Range> get() {
        return mRanges;
    }

    public boolean isEmpty() {
        return mRanges.isEmpty();
    }

    public void clear() {
        mRanges.clear();
        mLastSelectedRange = null;
    }

    /**
     * The range holding the selection [selStart, selEnd], ends counted, or null.
     */
    public Range getRangeOfClosestMentionString(int selStart, int selEnd) {
        for (Range range : mRanges) {
            if (range.getFrom() <= selStart && selEnd <= range.getTo()) {
                return range;
            }
        }
        return null;
    }

    public void setLastSelectedRange(Range range) {
        mLastSelectedRange = range;
    }
}
