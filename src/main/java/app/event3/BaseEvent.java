package app.event3;

/**
 * Represents an abstract class for the metadata and payload of an event.
 *
 * <p>This class has a generic type parameter for the payload.
 */
public abstract class BaseEvent<T> {
  public abstract Integer getCode();

  public abstract T getPayload();

  public abstract Priority getPriority();

  public abstract ProductDataBase getProductData();

  /** Creates an event with the given payload and the default priority. */
  public static <T> BaseEvent<T> ofPayload(T payload) {
    // Code and product data are null. A null payload makes the Event constructor throw.
    return new Event<>(null, payload, Priority.DEFAULT, null);
  }

  /**
   * Code is null. productData may be null.
   */
  public static <T> BaseEvent<T> ofPayloadWithProduct(T payload, ProductDataBase productData) {
    return new Event<>(null, payload, Priority.DEFAULT, productData);
  }
}
