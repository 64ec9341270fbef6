package com.cyveren.myanhui.ui.view.mentionView.model;

/**
 * A range whose text is replaced by its FormatData's markup when the content is built.
 */
public class FormatRange extends Range {
    private FormatData convert;
    private CharSequence rangeCharSequence;

    public FormatRange(int from, int to) {
        super(from, to);
    }

    public FormatData getConvert() {
        return convert;
    }

    public void setConvert(FormatData convert) {
        this.convert = convert;
    }

    public void setRangeCharSequence(CharSequence rangeCharSequence) {
        this.rangeCharSequence = rangeCharSequence;
    }

    public interface FormatData {
        CharSequence formatCharSequence();
    }
}
