/*
 * A Serializable model of the post that a forward points to. Feed.getItemType reads its threadtype
 * to choose the forward layout. Only recommend_add and is_like can be changed after construction.
 */
package com.cyveren.myanhui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 转发的源主题
 */
public class Sourcethread implements Serializable {

    private String tid;
    private String username;
    private String head_pic;
    private String subject;
    private String message;
    private String list_pic;
    /**
     * A list of picture URLs; null when absent.
     */
    private List<String> headline_pic;
    /**
     * Read by Feed.getItemType: 2 gives item type 4, 4 gives 7, and any other value gives 3.
     */
    private int threadtype;
    private int type;
    private String recommend_add;
    private String is_like;

    public String getTid() {
        return tid;
    }

    public String getUsername() {
        return username;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getList_pic() {
        return list_pic;
    }

    public List<String> getHeadline_pic() {
        return headline_pic;
    }

    public int getThreadtype() {
        return threadtype;
    }

    public int getType() {
        return type;
    }

    public String getRecommend_add() {
        return recommend_add;
    }

    public void setRecommend_add(String recommend_add) {
        this.recommend_add = recommend_add;
    }

    /**
     * is_like has a setter but no getter in this class.
     */
    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }
}
