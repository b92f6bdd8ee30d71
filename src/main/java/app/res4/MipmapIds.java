/*
 * Holds one int ID, 0x7f120002, which the static block stores in decimal as 2131886082.
 */
package app.res4;

public final class MipmapIds {
  public static int res_7f120002;
  
  static {
    res_7f120002 = 2131886082;
  }
}
