package com.judd.trump.util;

import android.content.Context;
import android.widget.TextView;

// Replacement for com.judd.trump's CommonUtils, written from this app's calls.
// Notice codes: d_type 1 like, 2 forward, 3 comment, 4 reply, 5 mention; data_type 1 post, 2 comment.
public class CommonUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setBold(TextView... views) {
        for (TextView v : views) {
            if (v != null) {
                v.getPaint().setFakeBoldText(true);
                v.invalidate();
            }
        }
    }

    public static String getType(int d_type, int data_type) {
        String target = data_type == 2 ? "评论" : "主题";
        switch (d_type) {
            case 1:
                return "赞了你的" + target;
            case 2:
                return "转发了你的主题";
            case 3:
                return "评论了你的主题";
            case 4:
                return "回复了你的评论";
            case 5:
                return "在" + target + "中@了你";
            default:
                return "";
        }
    }

    public static String getDynamicTypeTip(int d_type) {
        switch (d_type) {
            case 1:
                return "赞了主题";
            case 2:
                return "转发了主题";
            case 3:
                return "评论了主题";
            case 4:
                return "回复了评论";
            default:
                return "发布了主题";
        }
    }

    public static String getAuthInfo(int type) {
        switch (type) {
            case 1:
                return "未认证";
            case 2:
                return "已认证";
            case 3:
                return "认证中";
            case 4:
                return "认证未通过";
            default:
                return "";
        }
    }
}
