package com.judd.trump.util;

import android.app.Activity;

import java.util.Stack;

// Replacement for com.judd.trump's activity stack, written from this app's calls.
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final Stack<Activity> mActivities = new Stack<>();

    public static ActivityManager getActivityManager() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void popActivity(Activity activity) {
        mActivities.remove(activity);
    }
}
