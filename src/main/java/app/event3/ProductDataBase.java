package app.event3;

/**
 * A class representing the product data of an event.
 */
public abstract class ProductDataBase {
  /** The id of the product triggering the event. */
  public abstract Integer getProductId();

  /**
   * Creates a {@link ProductDataBase} with the given product id.
   *
   * @param productId the product id, may be null
   */
  public static ProductDataBase of(Integer productId) {
    // Always returns a new ProductData. A null id stays null.
    return new ProductData(productId);
  }
}
