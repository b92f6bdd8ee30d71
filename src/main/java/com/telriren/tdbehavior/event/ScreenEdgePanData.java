package com.telriren.tdbehavior.event;

public class ScreenEdgePanData extends BaseEvent {
    private ScreenEdge edge;
    private float offset;
    private int code;
    private float distance;
    private int index;
    private long timestamp;

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public enum ScreenEdge {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    public ScreenEdgePanData() {
        super(EventType.SCREEN_EDGE_PAN);
    }

    @Override
    public EventType getType() {
        return EventType.SCREEN_EDGE_PAN;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEdge(ScreenEdge edge) {
        this.edge = edge;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
