/*
 * Plain mutable record of one request's fields, each set through its own setter with no
 * validation; none of them can be read back from this class.
 */
package com.telriren.tdbehavior.model;

public class RequestData {
    private String userId;
    private String sessionId;
    /**
     * The timestamp is an int, so a millisecond epoch value would overflow it; callers must pass a
     * value an int can hold.
     */
    private int timestamp;
    private int eventType;
    private int orientation;
    private int durationMs;
    private float brightness;
    private int networkType;
    private String extra;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }


}
