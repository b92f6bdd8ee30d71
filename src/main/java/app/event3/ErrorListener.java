package app.event3;

/**
 * An interface that receives errors.
 */
public interface ErrorListener {
  void onError(Exception exception);
}
