/*
 * greenDAO entity for one search term with a time value; its column mapping is in HotKeyDao.
 */
package com.cyveren.myanhui.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索热词/搜索历史
 */
@Entity
public class HotKey {
    /**
     * A boxed Long, so null can mean "not inserted yet". HotKeyDao then leaves the key unbound and
     * SQLite assigns it.
     */
    @Id
    private Long id;
    private String name;
    /**
     * Primitive long, so it defaults to 0 and is stored in a NOT NULL column.
     */
    private long time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
