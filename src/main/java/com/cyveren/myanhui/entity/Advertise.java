/*
 * Holds a launch-screen ad's picture URL and chaining value. It has getters only.
 */
package com.cyveren.myanhui.entity;

/**
 * 启动页广告
 */
public class Advertise {

    private String pic_url;
    private String chaining;

    public String getPic_url() {
        return pic_url;
    }

    public String getChaining() {
        return chaining;
    }
}
