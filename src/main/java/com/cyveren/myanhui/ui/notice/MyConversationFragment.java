package com.cyveren.myanhui.ui.notice;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.Config;

import io.rong.imkit.fragment.ConversationListFragment;

public class MyConversationFragment extends ConversationListFragment implements SwipeRefreshLayout.OnRefreshListener {
    private TextView mNumComment, mNumPrise, mNumPerson;
    private ClickListener mClickListener;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        view.findViewById(R.id.rc_list).setFocusable(false);
    }

    public void initView(View view) {
        view.findViewById(R.id.layoutComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.clickComment();
                }
            }
        });
        view.findViewById(R.id.layoutPrise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.clickPrise();
                }
            }
        });
        view.findViewById(R.id.layout_person).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.clickPerson();
                }
            }
        });
        mNumComment = view.findViewById(R.id.numComment);
        mNumPrise = view.findViewById(R.id.numPrise);
        mNumPerson = view.findViewById(R.id.num_person);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(view.getContext(), R.color.mThemeColor));
    }

    /**
     * 设置评论未读数
     */
    public void setCommentNum(String text) {
        if (mNumComment != null) {
            mNumComment.setText("0".equals(text) ? "" : text);
            mNumComment.setVisibility(TextUtils.isEmpty(mNumComment.getText().toString()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置点赞未读数
     */
    public void setPriseNum(String text) {
        if (mNumPrise != null) {
            mNumPrise.setText("0".equals(text) ? "" : text);
            mNumPrise.setVisibility(TextUtils.isEmpty(mNumPrise.getText().toString()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置@我未读数
     */
    public void setPersonNum(String text) {
        if (mNumPerson != null) {
            mNumPerson.setText("0".equals(text) ? "" : text);
            mNumPerson.setVisibility(TextUtils.isEmpty(mNumPerson.getText().toString()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        if (mClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mClickListener.loadNum();
                }
            }, Config.REFRESH_DELAY);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void setRefresh(boolean isRefresh) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isRefresh);
        }
    }

    public interface ClickListener {
        void clickComment();

        void clickPrise();

        void clickPerson();

        void loadNum();
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }
}
