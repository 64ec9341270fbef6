package com.judd.trump.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

// Replacement for com.judd.trump's SMS-code countdown, written from this app's calls.
public class CountDownUtils extends CountDownTimer {
    private final TextView mView;
    private final ColorStateList mColors;

    public CountDownUtils(TextView view) {
        super(60000, 1000);
        mView = view;
        mColors = view.getTextColors();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setEnabled(false);
        mView.setTextColor(Color.GRAY);
        mView.setText((millisUntilFinished + 999) / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        mView.setText("重发短信验证码");
        mView.setTextColor(mColors);
        mView.setEnabled(true);
    }
}
