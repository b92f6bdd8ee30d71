/*
 * Marks the app going to the background or coming to the foreground, with a caller-set timestamp;
 * its type is always APPLICATION.
 */
package com.telriren.tdbehavior.event;

public class ApplicationEvent extends BaseEvent {

    private Lifecycle lifecycle;
    private long timestamp;

    public ApplicationEvent() {
        super(EventType.APPLICATION);
    }

    /**
     * Returns this class's own field, which is 0 until setTimestamp runs, not the creation time
     * BaseEvent records.
     */
    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public EventType getType() {
        return EventType.APPLICATION;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public enum Lifecycle {
        DID_ENTER_BACKGROUND(0), WILL_ENTER_FOREGROUND(1);
        private final int value;

        Lifecycle(int value) {
            this.value = value;
        }
    }
}
