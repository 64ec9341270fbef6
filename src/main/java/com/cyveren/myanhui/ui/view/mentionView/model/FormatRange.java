package com.cyveren.myanhui.ui.view.mentionView.model;

/**
 * A range whose text is replaced by its FormatData's markup when the content is built.
 */
public class FormatRange extends Range {
    private FormatData formatData;
    private CharSequence rangeCharSequence;

    public FormatRange(int from, int to) {
        super(from, to);
    }

    public FormatData getFormatData() {
        return formatData;
    }

    public void setFormatData(FormatData formatData) {
        this.formatData = formatData;
    }

    public void setRangeCharSequence(CharSequence rangeCharSequence) {
        this.rangeCharSequence = rangeCharSequence;
    }

    public interface FormatData {
        CharSequence formatCharSequence();
    }
}
