/*
 * Holds four int IDs, each set once by the static block to the decimal form of the hexadecimal
 * number in its field name.
 */
package app.res4;

public final class AnimIds {
  public static int res_7f010034;
  
  public static int res_7f010035;
  
  public static int res_7f010036;
  
  public static int res_7f010037;
  
  static {
    res_7f010034 = 2130772020;
    res_7f010035 = 2130772021;
    res_7f010036 = 2130772022;
    res_7f010037 = 2130772023;
  }
}
