/*
 * A search response holding matching threads and users. Either list may be null if the response
 * leaves it out.
 */
package com.cyveren.myanhui.entity;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchResult {

    private List<Feed> thread;
    private List<UserInfo> users;

    public List<Feed> getThread() {
        return thread;
    }

    public List<UserInfo> getUsers() {
        return users;
    }
}
