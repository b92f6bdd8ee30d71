/*
 * Swipe gesture data: velocities, start and end coordinates, distance, pointer count and a
 * Direction, set one by one, with only the velocities readable back. Its own timestamp and index
 * fields hide BaseEvent's.
 */
package com.telriren.tdbehavior.event;

public class SwipeEvent extends BaseEvent {

    private float velocityX;
    private float velocityY;
    private float startY;
    private float endX;
    private float endY;
    private float distance;
    /**
     * Null until setDirection is called; there is no default.
     */
    private Direction direction;
    private int index;
    private int pointerCount;

    private long timestamp;

    public SwipeEvent() {
        super(EventType.SWIPE);
    }

    @Override
    public EventType getType() {
        return EventType.SWIPE;
    }

    /**
     * Reports the caller-set timestamp, or 0 if setTimestamp was never called, instead of the base
     * class's creation time.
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

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * Writes this class's index, not BaseEvent's, which remains 0.
     */
    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    public enum Direction {
        UP, DOWN, LEFT, RIGHT
    }
}
