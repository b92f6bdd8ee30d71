/*
 * Holds four int IDs that the static block sets to the decimal value of each field name's
 * hexadecimal suffix.
 */
package app.res4;

public final class AnimatorIds {
  public static int res_7f02001f;
  
  public static int res_7f020020;
  
  public static int res_7f020021;
  
  public static int res_7f020022;
  
  static {
    res_7f02001f = 2130837535;
    res_7f020020 = 2130837536;
    res_7f020021 = 2130837537;
    res_7f020022 = 2130837538;
  }
}
