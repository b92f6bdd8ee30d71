/*
 * Holds three int IDs, each set by the static block to its name's hex value in decimal.
 */
package app.res4;

public final class LayoutIds {
  public static int res_7f0b0003;
  
  public static int res_7f0b002c;
  
  public static int res_7f0b0038;
  
  static {
    res_7f0b0003 = 2131427331;
    res_7f0b002c = 2131427372;
    res_7f0b0038 = 2131427384;
  }
}
