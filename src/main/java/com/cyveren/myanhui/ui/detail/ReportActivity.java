/*
 * Lets the user report either a post or a comment. initData reads the page type and ids from the
 * launching intent, titles the screen and shows the fifth reason only for posts. submit sends the
 * chosen reason code and the trimmed text to the matching endpoint. getSelectedType turns the
 * checked radio button's label into that code, and onCheckedChanged moves the check icon to the
 * selected button.
 */
package com.cyveren.myanhui.ui.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseActivity;

public class ReportActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final int PAGE_THEME = 1;
    public static final int PAGE_COMMENT = 2;

    @BindView(R.id.rb1)
    RadioButton mRb1;
    @BindView(R.id.rb2)
    RadioButton mRb2;
    @BindView(R.id.rb3)
    RadioButton mRb3;
    @BindView(R.id.rb4)
    RadioButton mRb4;
    @BindView(R.id.rb5)
    RadioButton mRb5;
    @BindView(R.id.content)
    EditText mContent;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.submit)
    Button mSubmit;

    private int currentPageType;
    private String posttableid,tid,pid;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_report_comment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing pageType defaults to PAGE_COMMENT, which then needs the pid and posttableid
        // extras; PAGE_THEME needs tid.
        currentPageType = getIntent().getIntExtra("pageType",PAGE_COMMENT);
        tid = getIntent().getStringExtra("tid");
        pid = getIntent().getStringExtra("pid");
        posttableid = getIntent().getStringExtra("posttableid");

        initTitle(currentPageType == PAGE_THEME?"举报主题":"举报评论");
        mRb5.setVisibility(currentPageType == PAGE_THEME?View.VISIBLE:View.GONE);

        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.submit)
    public void submit() {
        // The loading dialog is shown before either request; the success callback dismisses it.
        showLoadingDialog();

        if (currentPageType == PAGE_THEME){
            ApiClient.getApi().reportFeed(tid, getSelectedType(), mContent.getText().toString().trim())
                    .enqueue(getCallback());
        }else {
            ApiClient.getApi().reportCommentAndReply(pid, posttableid,getSelectedType(), mContent.getText().toString().trim()).enqueue(getCallback());
        }
    }

    public MyCallback getCallback() {
        return new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                dismissLoadingDialog();
                // Detaching the click listener stops a further submit between success and finish.
                mSubmit.setOnClickListener(null);
                showToast("成功举报");
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
               showRequestError(code, msg);
            }
        };
    }



    /**
     * Maps the checked button's visible label to a code by exact text match: the five known labels
     * give 5 through 9 in order, e.g. the fourth label yields 8. No selection or an unknown label
     * yields 0, so changing a label in the layout silently changes the code sent.
     */
    public int getSelectedType() {
        RadioButton radioButton = findViewById(mRadioGroup.getCheckedRadioButtonId());
        // no reason selected
        if (radioButton == null) {
            return 0;
        }
        String content = radioButton.getText().toString();

        if ("广告".equals(content)) {
            return 5;
        } else if ("低俗".equals(content)) {
            return 6;
        } else if ("谩骂".equals(content)) {
            return 7;
        } else if ("与事实不符".equals(content)) {
            return 8;
        } else if ("标题夸张".equals(content)) {
            return 9;
        }

        return 0;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
        // One drawable instance is put on the selected button only. Its bounds must be set because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with whatever bounds
        // the drawable already has.
        Drawable checked = getResources().getDrawable(R.mipmap.icon_checkbox_selected);
        checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());

        mRb1.setCompoundDrawables(null, null, selectedId == R.id.rb1 ? checked : null, null);
        mRb2.setCompoundDrawables(null, null, selectedId == R.id.rb2 ? checked : null, null);
        mRb3.setCompoundDrawables(null, null, selectedId == R.id.rb3 ? checked : null, null);
        mRb4.setCompoundDrawables(null, null, selectedId == R.id.rb4 ? checked : null, null);
        mRb5.setCompoundDrawables(null, null, selectedId == R.id.rb5 ? checked : null, null);

    }
}
