/*
 * Carries three unread counts: comments, likes and mentions. Each is an int that stays 0 when the
 * response has no such value.
 */
package com.cyveren.myanhui.entity;

/**
 * 无数据的返回；未读消息数接口返回评论、赞、@的数量
 */
public class Empty {

    private int comment;
    private int like;
    private int at;

    public int getComment() {
        return comment;
    }

    public int getLike() {
        return like;
    }

    public int getAt() {
        return at;
    }
}
