/*
 * Builds the text to send by replacing each FormatRange in the inherited RangeManager with its
 * formatted form and copying the text between ranges unchanged.
 */
package com.cyveren.myanhui.ui.view.mentionView.edit.util;

import com.cyveren.myanhui.ui.view.mentionView.model.FormatRange;
import com.cyveren.myanhui.ui.view.mentionView.model.Range;

import java.util.ArrayList;
import java.util.Collections;

/**
 * EditText范围管理,添加字符串后，在选中时保证其范围不可分隔
 */
public class FormatRangeManager extends RangeManager {
    /**
     * 获取特殊字符串转换后的CharSequence
     */
    public CharSequence getFormatCharSequence(String text) {
        if (isEmpty()) {
            return text;
        }
        ArrayList<Range> sortedRanges = get();
        // 按照起始位置排序
        Collections.sort(sortedRanges);
        // 上一个@某人字符串的范围的结束位置
        int last = 0;
        StringBuilder sb = new StringBuilder("");
        // Ranges must lie inside text and must not overlap once sorted, or substring throws.
        // Example: "hi @Tom ok" with one range 3..7 gives "hi " + formatted + " ok".
        for (Range r : sortedRanges) {
            if (r instanceof FormatRange) {
                CharSequence formatted = ((FormatRange) r).getFormatData().formatCharSequence();
                sb.append(text.substring(last, r.getFrom()));
                sb.append(formatted);

            } else {
                // Other Range types are skipped without moving last, so their text is copied
                // unchanged.
                continue;
            }
            last = r.getTo();
        }
        sb.append(text.substring(last));
        return sb.toString();
    }
}
