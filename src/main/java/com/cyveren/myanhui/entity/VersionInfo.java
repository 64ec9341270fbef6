/*
 * Holds the version code, name and download address of an update; the class has no setters, so its
 * values are only read here.
 */
package com.cyveren.myanhui.entity;

/**
 * 版本更新信息
 */
public class VersionInfo {

    private String versionCode;
    private String versionName;
    private String downUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
