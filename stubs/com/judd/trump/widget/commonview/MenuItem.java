package com.judd.trump.widget.commonview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// Replacement for com.judd.trump's settings row, written from this app's calls.
// XML (app namespace): mi_title, mi_subText (text or @string), mi_icon (@drawable/@mipmap).
public class MenuItem extends LinearLayout implements View.OnClickListener {
    private final TextView mSubText;
    private MenuClick mMenuClick;

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(50));
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dp(16), getPaddingTop(), dp(16), getPaddingBottom());
        }

        ImageView icon = new ImageView(context);
        LayoutParams iconLp = new LayoutParams(dp(22), dp(22));
        iconLp.rightMargin = dp(12);
        addView(icon, iconLp);

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(0xFF333333);
        title.setSingleLine();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSubText = new TextView(context);
        mSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSubText.setTextColor(0xFF999999);
        mSubText.setSingleLine();
        addView(mSubText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);
        arrow.setText("\u203A");
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        arrow.setTextColor(Color.LTGRAY);
        arrow.setPadding(dp(8), 0, 0, 0);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int iconRes = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("mi_title".equals(name)) {
                title.setText(text(attrs, i));
            } else if ("mi_subText".equals(name)) {
                mSubText.setText(text(attrs, i));
            } else if ("mi_icon".equals(name)) {
                iconRes = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(GONE);
        }
        setClickable(true);
        setOnClickListener(this);
    }

    private CharSequence text(AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        return res != 0 ? getContext().getText(res) : attrs.getAttributeValue(i);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setSubText(CharSequence text) {
        mSubText.setText(text);
    }

    public CharSequence getSubText() {
        return mSubText.getText();
    }

    public void setMenuClick(MenuClick menuClick) {
        mMenuClick = menuClick;
    }

    @Override
    public void onClick(View v) {
        if (mMenuClick != null) {
            mMenuClick.click(this);
        }
    }

    public interface MenuClick {
        void click(MenuItem v);
    }
}
