/*
 * A Serializable model of a comment, which also serves as a user entry for forward and like lists.
 * It nests replies as ChildrenBean items. Only some fields have setters, so the others keep
 * whatever values were set when the object was built. Both classes are Serializable, so they can
 * be passed as Bundle extras.
 */
package com.cyveren.myanhui.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 评论/回复，也用于转发和点赞的用户列表
 */
public class Comment implements Serializable {

    private String pid;
    private String authorid;
    private String author;
    private String username;
    private String head_pic;
    private String message;
    private String touname;
    /**
     * likes and is_like are ints, so a missing value leaves them at 0.
     */
    private int likes;
    private int is_like;
    /**
     * type has a getter only, and data_type has a setter only; neither gets both.
     */
    private int type;
    private int data_type;
    private long dateline;
    /**
     * A reply count stored separately from the children list. setChildrenNum and setChildren do
     * not update each other, so the caller keeps them in step.
     */
    private int childrenNum;
    /**
     * May be null when there are no replies.
     */
    private List<ChildrenBean> children;

    public String getPid() {
        return pid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public String getAuthor() {
        return author;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTouname() {
        return touname;
    }

    public void setTouname(String touname) {
        this.touname = touname;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getType() {
        return type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public long getDateline() {
        return dateline;
    }

    public int getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(int childrenNum) {
        this.childrenNum = childrenNum;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    /**
     * 楼中回复
     */
    public static class ChildrenBean implements Serializable {
        private String name;
        private String uid;
        /**
         * Maps the JSON key "message" onto messageX, which is why the getter and setter end in X.
         */
        @SerializedName("message")
        private String messageX;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUid() {
            return uid;
        }

        public String getMessageX() {
            return messageX;
        }

        public void setMessageX(String messageX) {
            this.messageX = messageX;
        }
    }
}
