/*
 * greenDAO entity for cached IM user details; its column mapping is in IMUserDao. The id stays
 * null until the row is inserted.
 */
package com.cyveren.myanhui.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * IM用户信息缓存
 */
@Entity
public class IMUser {
    /**
     * A null id makes IMUserDao leave the key unbound, so SQLite assigns it on insert.
     */
    @Id
    private Long id;
    /**
     * A text user id kept apart from the numeric row id. Any of these strings may be null.
     */
    private String userid;
    private String username;
    private String portrait;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
