/*
 * Shows the about-us screen: setContentView inflates its layout and initData only sets the toolbar
 * title, with no other logic.
 */
package com.cyveren.myanhui.ui.mine.setting;

import android.os.Bundle;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.ui.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("关于我们");
    }


}
