/*
 * Event for a scale gesture, fixed to EventType.SCALE, that carries an action code, a timestamp,
 * span and focus coordinates and a pointer count, all filled in through setters.
 */
package com.telriren.tdbehavior.event;

public class ScaleGesture extends BaseEvent {

    private int action;
    private long timestamp;
    /**
     * Span and focus values default to 0 until their setters are called.
     */
    private float spanX;
    private float spanY;
    private float focusX;
    private float focusY;

    private int pointerCount;
    public ScaleGesture() {
        super(EventType.SCALE);
    }

    public void setSpanX(float value) {
        spanX = value;
    }

    public void setSpanY(float value) {
        spanY = value;
    }

    public void setFocusY(float value) {
        focusY = value;
    }

    @Override
    public EventType getEventType() {
        return EventType.SCALE;
    }
    @Override
    public long getTimestamp() {
        return timestamp;
    }
    public void setAction(int value) {
        action = value;
    }

    public void setFocusX(float value) {
        focusX = value;
    }

    @Override
    public void setPointerCount(int value) {
        pointerCount = value;
    }

    public void setTimestamp(long value) {
        timestamp = value;
    }
}
