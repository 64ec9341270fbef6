/*
 * Supplies the text, colour and format data that MentionEditText.insert puts in at the cursor.
 */
package com.cyveren.myanhui.ui.view.mentionView.edit.listener;

import com.cyveren.myanhui.ui.view.mentionView.model.FormatRange;

/**
 * 插入富文本的数据模型
 */
public interface InsertData {
    CharSequence charSequence();

    int color();

    FormatRange.FormatData formatData();
}
