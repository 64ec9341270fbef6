/*
 * Holds the list of uploaded picture URLs. The list is null when the response has no pics value.
 */
package com.cyveren.myanhui.entity;

import java.util.List;

/**
 * 多图上传结果
 */
public class UploadPic {

    private List<String> pics;

    public List<String> getPics() {
        return pics;
    }
}
