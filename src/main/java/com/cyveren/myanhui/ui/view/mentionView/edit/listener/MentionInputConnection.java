/*
 * Wraps the keyboard's input connection for MentionEditText so that deleting a mention takes two
 * backspaces. The first backspace selects the whole range that the RangeManager reports near the
 * cursor, and the second deletes it as an ordinary key. It shares state with the edit text through
 * its isSelected flag and the range manager read in the constructor. One-character
 * deleteSurroundingText calls are turned into backspace key events so they take the same path.
 */
package com.cyveren.myanhui.ui.view.mentionView.edit.listener;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.cyveren.myanhui.ui.view.mentionView.edit.MentionEditText;
import com.cyveren.myanhui.ui.view.mentionView.edit.util.RangeManager;
import com.cyveren.myanhui.ui.view.mentionView.model.Range;

/**
 * 创建InputConnection，InputConnection传入一个键盘事件
 */
@SuppressWarnings("ALL")
public class MentionInputConnection extends InputConnectionWrapper {
    private final MentionEditText mEditText;

    private final RangeManager mRangeManager;


    public MentionInputConnection(InputConnection target, boolean mutable, MentionEditText editText) {
        super(target, mutable);
        this.mEditText = editText;
        // Read once here, so this connection keeps whichever manager the edit text had when the
        // connection was created.
        mRangeManager = editText.getRangeManager();
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // 处理退格按键事件
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_DEL && mRangeManager != null) {

            // 获取当前光标位置
            int selectionStart = mEditText.getSelectionStart();
            int selectionEnd = mEditText.getSelectionEnd();

            // 获取包含光标位置的特殊样式的字符串块
            Range range = mRangeManager.getRangeOfClosestMentionString(selectionStart, selectionEnd);

            // 如果光标位置不包含@某人的字符串
            if (range == null) {
                // 标记为未选中@某人的字符串
                mEditText.setSelected(false);
                return super.sendKeyEvent(event);
            }

            // 如果@某人的字符串已经被选中，或者光标位于其起始位置
            if (mEditText.isSelected() || selectionStart == range.getFrom()) {
                // 标记@某人的字符串不选中
                mEditText.setSelected(false);
                // 执行原先的删除按键动作
                return super.sendKeyEvent(event);
            }

            // 以下是@某人的字符串没有被选中，并且光标不在其起始位置

            // 标记@某人的字符串选中
            mEditText.setSelected(true);
            // 记录光标前面@某人的字符串的范围
            mRangeManager.setLastSelectedRange(range);

            // 选中@某人的字符串
            setSelection(range.getTo(), range.getFrom());
            // Returning true consumes the key, so nothing is deleted on this press.
            return true;

        } else {
            return super.sendKeyEvent(event);
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Only a one-character delete before the cursor is redirected. The up event is sent only
        // if the down event returned true, and it always reaches the default handling, since only
        // ACTION_DOWN is intercepted.
        if (beforeLength == 1 && afterLength == 0) {
            // 转为发送事件
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        } else {
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
