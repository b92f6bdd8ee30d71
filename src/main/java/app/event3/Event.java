/*
 * Immutable event value holding a code, payload, priority and product data. The constructor
 * requires a payload and priority but accepts null for code and product data. equals and hashCode
 * treat those nulls as values, so events from BaseEvent.ofPayload, which always passes a null
 * code, differ only by payload, priority and product data.
 */
package app.event3;

/**
 * An event's code, payload, priority and product data.
 */
public final class Event<T> extends BaseEvent<T> {
  public final Integer code;
  public final T payload;
  public final Priority priority;
  public final ProductDataBase productData;

  /**
   * A null payload or priority throws NullPointerException, so getPayload and getPriority never
   * return null.
   */
  public Event(Integer code, T payload, Priority priority, ProductDataBase productData) {
    this.code = code;
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
    this.productData = productData;
  }

  /** The code of the event. */
  @Override
  public Integer getCode() {
    return code;
  }

  /** The payload of the event. */
  @Override
  public T getPayload() {
    return payload;
  }

  /** The priority of the event. */
  @Override
  public Priority getPriority() {
    return priority;
  }

  /** The product data of the event. */
  @Override
  public ProductDataBase getProductData() {
    return productData;
  }

  @Override
  public String toString() {
    return "Event{"
        + "code="
        + code
        + ", "
        + "payload="
        + payload
        + ", "
        + "priority="
        + priority
        + ", "
        + "productData="
        + productData
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any BaseEvent is compared through its getters, so another subclass carrying the same four
    // values counts as equal from this side.
    if (o instanceof BaseEvent) {
      BaseEvent<?> that = (BaseEvent<?>) o;
      return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
          && (this.payload.equals(that.getPayload()))
          && (this.priority.equals(that.getPriority()))
          && ((this.productData == null)
              ? (that.getProductData() == null)
              : this.productData.equals(that.getProductData()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Before each field is XORed in, the hash is multiplied by 1000003, and null fields count as
    // 0, so two Events equal under equals share a hash code.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (code == null) ? 0 : code.hashCode();
    h$ *= 1000003;
    h$ ^= payload.hashCode();
    h$ *= 1000003;
    h$ ^= priority.hashCode();
    h$ *= 1000003;
    h$ ^= (productData == null) ? 0 : productData.hashCode();
    return h$;
  }
}
