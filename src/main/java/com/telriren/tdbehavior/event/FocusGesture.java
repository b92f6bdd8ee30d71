/*
 * Event for a focus gesture, fixed to EventType.FOCUS, that carries a timestamp and a BEGIN or END
 * phase set through setters.
 */
package com.telriren.tdbehavior.event;

public class FocusGesture extends BaseEvent {

    private long timestamp;
    /**
     * Null until setPhase is called.
     */
    private Phase phase;

    public enum Phase {
        BEGIN(0),
        END(1);
        
        private final int value;

        Phase(int value) {
            this.value = value;
        }

    }
    public FocusGesture() {
        super(EventType.FOCUS);
    }


    @Override
    public long getTimestamp() {
        return timestamp;
    }    public Phase getPhase() {
        return phase;
    }    @Override
    public EventType getEventType() {
        // Returns the same type passed to super, whatever the event's state.
        return EventType.FOCUS;
    }

    public void setPhase(Phase value) {
        phase = value;
    }
    public void setTimestamp(long value) {
        timestamp = value;
    }
}
