package com.judd.trump.widget.indexlib.IndexBar.bean;

import com.judd.trump.widget.indexlib.suspension.ISuspensionInterface;

// Replacement for com.judd.trump's index bean, written from this app's calls: IndexBar fills the tag ("A".."Z", "#") from getTarget().
public abstract class BaseIndexPinyinBean implements ISuspensionInterface {
    private String baseIndexTag;

    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}
