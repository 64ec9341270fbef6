package com.cyveren.myanhui.ui.view.mentionView.model;

/**
 * A mentioned user. Its markup, {@code <user id="ID" name="NAME">@NAME</user>}, is what
 * text/HtmlTagHandler reads back.
 */
public class User implements FormatRange.FormatData {
    private final String id;
    private final String name;

    public User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The form sent to the server.
     */
    @Override
    public CharSequence formatCharSequence() {
        return "<user id=\"" + id + "\" name=\"" + name + "\">@" + name + "</user>";
    }

    /**
     * The form shown by the text views; the same markup as the one sent.
     */
    public CharSequence formatCharSequenceText() {
        return formatCharSequence();
    }
}
