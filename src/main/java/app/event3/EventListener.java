package app.event3;

/**
 * An interface that receives events.
 */
public interface EventListener<T> {
  void onEvent(BaseEvent<T> event);
}
