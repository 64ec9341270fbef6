package com.judd.trump.widget.indexlib.suspension;

// Replacement for com.judd.trump's index item contract, written from this app's calls: the group letter of a row.
public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
