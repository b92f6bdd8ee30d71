/*
 * Scroll gesture data: velocities, start and end coordinates, distance and pointer count, filled
 * by setters, with only the two velocities readable back. Its own timestamp and index fields hide
 * BaseEvent's.
 */
package com.telriren.tdbehavior.event;

public class ScrollEvent extends BaseEvent {
    private float velocityX;
    private float velocityY;
    private float startX;
    private float endX;
    private float endY;
    private float distance;
    /**
     * Hides BaseEvent.index; the setIndex override below writes here, so the base field stays 0.
     */
    private int index;
    private int pointerCount;

    private long timestamp;

    public ScrollEvent() {
        super(EventType.SCROLL);
    }

    @Override
    public EventType getType() {
        return EventType.SCROLL;
    }

    /**
     * Returns the timestamp given to setTimestamp, 0 if it was never called, not the creation time
     * the base constructor set.
     */
    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setPointerCount(int pointerCount) {
        this.pointerCount = pointerCount;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
