/*
 * Holds int IDs that the static block assigns once at class initialization, each the decimal value
 * of the hexadecimal digits in its name and all within the 0x7f15 upper half. The fields are
 * static but not final, so they are looked up at run time and cannot serve as constant
 * expressions.
 */
package app.res4;

public final class StyleIds {
  /**
   * Declaration order differs from assignment order; this has no effect because no field has its
   * own initializer.
   */
  public static int res_7f1504f6;
  
  public static int res_7f1504fb;
  
  public static int res_7f150500;
  
  public static int res_7f150501;
  
  public static int res_7f150502;
  
  public static int res_7f150504;
  
  public static int res_7f150507;
  
  public static int res_7f150508;
  
  public static int res_7f150509;
  
  public static int res_7f15052c;
  
  public static int res_7f150542;
  
  public static int res_7f150544;
  
  public static int res_7f15054c;
  
  public static int res_7f150130;
  
  public static int res_7f150171;
  
  public static int res_7f1501ec;
  
  public static int res_7f15024f;
  
  public static int res_7f150285;
  
  public static int res_7f15028f;
  
  public static int res_7f1502b4;
  
  public static int res_7f1502e5;
  
  public static int res_7f1503dc;
  
  public static int res_7f15041d;
  
  public static int res_7f15041e;
  
  public static int res_7f15041f;
  
  public static int res_7f150420;
  
  public static int res_7f150421;
  
  public static int res_7f150425;
  
  public static int res_7f150426;
  
  public static int res_7f150427;
  
  public static int res_7f150468;
  
  public static int res_7f1504b0;
  
  public static int res_7f1504b2;
  
  public static int res_7f1504b5;
  
  public static int res_7f1504df;
  
  public static int res_7f1504e0;
  
  public static int res_7f1504e8;
  
  public static int res_7f1504f4;
  
  public static int res_7f1504fa;
  
  static {
    // Example: 0x7f150000 is 2132082688, and adding 0x130 (304) yields 2132082992. Any field not
    // assigned in this block keeps the default 0.
    res_7f150130 = 2132082992;
    res_7f150171 = 2132083057;
    res_7f1501ec = 2132083180;
    res_7f15024f = 2132083279;
    res_7f150285 = 2132083333;
    res_7f15028f = 2132083343;
    res_7f1502b4 = 2132083380;
    res_7f1502e5 = 2132083429;
    res_7f1503dc = 2132083676;
    res_7f15041d = 2132083741;
    res_7f15041e = 2132083742;
    res_7f15041f = 2132083743;
    res_7f150420 = 2132083744;
    res_7f150421 = 2132083745;
    res_7f150425 = 2132083749;
    res_7f150426 = 2132083750;
    res_7f150427 = 2132083751;
    res_7f150468 = 2132083816;
    res_7f1504b0 = 2132083888;
    res_7f1504b2 = 2132083890;
    res_7f1504b5 = 2132083893;
    res_7f1504df = 2132083935;
    res_7f1504e0 = 2132083936;
    res_7f1504e8 = 2132083944;
    res_7f1504f4 = 2132083956;
    // This line and the next step outside ascending order (0x7f1504fa, 2132083962, comes before
    // 0x7f1504f6, 2132083958); each assignment is independent, so the order of these lines does
    // not change any value.
    res_7f1504fa = 2132083962;
    res_7f1504f6 = 2132083958;
    res_7f1504fb = 2132083963;
    res_7f150500 = 2132083968;
    res_7f150501 = 2132083969;
    res_7f150502 = 2132083970;
    res_7f150504 = 2132083972;
    res_7f150507 = 2132083975;
    res_7f150508 = 2132083976;
    res_7f150509 = 2132083977;
    res_7f15052c = 2132084012;
    res_7f150542 = 2132084034;
    res_7f150544 = 2132084036;
    res_7f15054c = 2132084044;
  }
}
