package com.judd.trump.widget.permission;

// Replacement for com.judd.trump's permission callback, written from this app's calls.
public interface PermissionResult {
    void onGranted();

    void onDenied();
}
