/*
 * Adds a clear button to an EditText by placing a close icon in the right compound drawable slot.
 * showDel decides from focus and text length whether the icon shows, and it runs at creation,
 * after every text change and on every focus change. onTouchEvent treats a finger lift over the
 * icon's width at the right end as a tap that empties the field.
 */
package com.cyveren.myanhui.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at the right end, shown while it has focus and text; tapping the icon
 * empties the text.
 */
public class EditTextWithDel extends AppCompatEditText {
    private Drawable mDel;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The icon's bounds are set to one line height square, because setCompoundDrawables draws
        // a drawable at the bounds it already has.
        mDel = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        int size = getLineHeight();
        mDel.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDel();
            }
        });
        showDel();
    }

    private void showDel() {
        Drawable[] d = getCompoundDrawables();
        // The other three compound drawables are kept; only the right slot changes. Example:
        // focused with text "ab" shows the icon, while an empty or unfocused field hides it.
        setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? mDel : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showDel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts only while the icon is shown and the lift lands within the icon's width from the
        // inner right edge; the vertical position is not checked.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mDel.getBounds().width()) {
            // setText fires afterTextChanged, which hides the icon again. Returning true consumes
            // the event.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
