/*
 * Gives each event constant a fixed int. getId returns that number, which does not depend on the
 * order of the constants.
 */
package com.cyveren.myanhui.entity;

/**
 * EventBus事件id
 */
public enum EventId {
    LOGIN_BY_OTHER(1),
    UPDATE_FEED_AFTER_POST(2);

    private final int id;

    EventId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
