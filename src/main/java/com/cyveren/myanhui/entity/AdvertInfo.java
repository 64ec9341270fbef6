/*
 * Holds a feed ad's picture URL, title and chaining value. It has getters only, so nothing in the
 * class changes them.
 */
package com.cyveren.myanhui.entity;

/**
 * 信息流广告
 */
public class AdvertInfo {

    private String pic_url;
    private String title;
    private String chaining;

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public String getChaining() {
        return chaining;
    }
}
