package com.library.dto;

/**
 * An EventBus message: a code saying what happened, and its data.
 */
public class MessageEvent {

    private int eventCode;
    private Object data;

    public MessageEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public MessageEvent(int eventCode, Object data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public Object getData() {
        return data;
    }
}
