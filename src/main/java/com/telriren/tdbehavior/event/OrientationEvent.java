/*
 * Holds a device orientation as an int, set but not read here; it keeps BaseEvent's creation-time
 * timestamp and index since it overrides neither.
 */
package com.telriren.tdbehavior.event;

public class OrientationEvent extends BaseEvent {

    private int orientation;

    public OrientationEvent() {
        super(EventType.ORIENTATION);
    }

    @Override
    public EventType getType() {
        return EventType.ORIENTATION;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

}
