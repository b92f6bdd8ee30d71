/*
 * Abstract base whose subclasses must implement onEvent to handle an Event.
 */
package app.events2;

import event.Event;

public abstract class EventHandler {
    public EventHandler(){}

    public abstract void onEvent(Event event);
}
