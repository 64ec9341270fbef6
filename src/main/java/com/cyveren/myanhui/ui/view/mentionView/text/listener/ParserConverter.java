/*
 * Turns source text into styled Spanned text for display.
 */
package com.cyveren.myanhui.ui.view.mentionView.text.listener;

import android.text.Spanned;

public interface ParserConverter {

    Spanned convert(CharSequence sourceText);

}
