/*
 * Product data holding a nullable product id. equals accepts any ProductDataBase and compares ids
 * through getProductId, treating two nulls as equal. hashCode is 1000003 XOR the id's hash, or
 * exactly 1000003 when the id is null.
 */
package app.event3;

/** The product data of an event. */
public final class ProductData extends ProductDataBase {
  public final Integer productId;

  public ProductData(Integer productId) {
    this.productId = productId;
  }

  /** The id of the product triggering the event. */
  @Override
  public Integer getProductId() {
    return productId;
  }

  @Override
  public String toString() {
    return "ProductData{" + "productId=" + productId + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ProductDataBase) {
      ProductDataBase that = (ProductDataBase) o;
      return (this.productId == null)
          ? (that.getProductId() == null)
          : this.productId.equals(that.getProductId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (productId == null) ? 0 : productId.hashCode();
    return h$;
  }
}
