// Stand-in for RongCloud IMKit's list view: a plain ListView, the type the app's conversation-list layout names.
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
