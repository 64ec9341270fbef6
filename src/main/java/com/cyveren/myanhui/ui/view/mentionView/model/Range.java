package com.cyveren.myanhui.ui.view.mentionView.model;

/**
 * A [from, to) span of characters in the editor that is kept whole.
 */
public class Range implements Comparable<Range> {
    protected int from;
    protected int to;

    public Range(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    @Override
    public int compareTo(Range o) {
        return from - o.from;
    }
}
