/*
 * Wraps one string set at construction. It has no setter, so an event's message cannot change.
 */
package com.cyveren.myanhui.entity;

/**
 * EventBus消息
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
