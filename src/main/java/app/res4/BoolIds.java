/*
 * Holds seven int IDs, each set by the static block to the decimal value of its name's hex digits;
 * for example 0x7f06007c gives 2131099772.
 */
package app.res4;

public final class BoolIds {
  public static int res_7f06007c;
  
  public static int res_7f060098;
  
  public static int res_7f06034a;
  
  public static int res_7f06038d;
  
  public static int res_7f0603a8;
  
  public static int res_7f0603a9;
  
  public static int res_7f0603ac;
  
  static {
    res_7f06007c = 2131099772;
    res_7f060098 = 2131099800;
    res_7f06034a = 2131100490;
    res_7f06038d = 2131100557;
    res_7f0603a8 = 2131100584;
    res_7f0603a9 = 2131100585;
    res_7f0603ac = 2131100588;
  }
}
