/*
 * Carries one upload token for a short video, read through its getter; nothing in the class sets
 * it.
 */
package com.cyveren.myanhui.entity;

/**
 * 短视频上传凭证
 */
public class VideoToken {

    private String token;

    public String getToken() {
        return token;
    }
}
