/*
 * Holds int IDs that the static block assigns at class initialization; each value is the decimal
 * form of the hexadecimal digits in its field name. Being static but not final, the fields are
 * read at run time and are not compile-time constants.
 */
package app.res4;

public final class MenuIds {
  /**
   * This field is declared first but assigned last: its value, 0x7f0d0270 or 2131559024, is the
   * highest here, and the block runs in ascending order.
   */
  public static int res_7f0d0270;
  
  public static int res_7f0d006e;
  
  public static int res_7f0d006f;
  
  public static int res_7f0d0070;
  
  public static int res_7f0d0071;
  
  public static int res_7f0d0072;
  
  public static int res_7f0d0073;
  
  public static int res_7f0d007a;
  
  public static int res_7f0d007b;
  
  public static int res_7f0d007c;
  
  public static int res_7f0d01f4;
  
  public static int res_7f0d01f5;
  
  public static int res_7f0d01f6;
  
  public static int res_7f0d01f8;
  
  public static int res_7f0d01f9;
  
  public static int res_7f0d01fa;
  
  public static int res_7f0d01fb;
  
  public static int res_7f0d0260;
  
  public static int res_7f0d0261;
  
  public static int res_7f0d0262;
  
  public static int res_7f0d0264;
  
  public static int res_7f0d0266;
  
  public static int res_7f0d0269;
  
  public static int res_7f0d026a;
  
  public static int res_7f0d026b;
  
  public static int res_7f0d026c;
  
  public static int res_7f0d026f;
  
  static {
    // Example: 0x7f0d0000 is 2131558400, and adding 0x6e (110) gives 2131558510. Any declared
    // field left unassigned here would read as 0.
    res_7f0d006e = 2131558510;
    res_7f0d006f = 2131558511;
    res_7f0d0070 = 2131558512;
    res_7f0d0071 = 2131558513;
    res_7f0d0072 = 2131558514;
    res_7f0d0073 = 2131558515;
    res_7f0d007a = 2131558522;
    res_7f0d007b = 2131558523;
    res_7f0d007c = 2131558524;
    res_7f0d01f4 = 2131558900;
    res_7f0d01f5 = 2131558901;
    res_7f0d01f6 = 2131558902;
    res_7f0d01f8 = 2131558904;
    res_7f0d01f9 = 2131558905;
    res_7f0d01fa = 2131558906;
    res_7f0d01fb = 2131558907;
    res_7f0d0260 = 2131559008;
    res_7f0d0261 = 2131559009;
    res_7f0d0262 = 2131559010;
    res_7f0d0264 = 2131559012;
    res_7f0d0266 = 2131559014;
    res_7f0d0269 = 2131559017;
    res_7f0d026a = 2131559018;
    res_7f0d026b = 2131559019;
    res_7f0d026c = 2131559020;
    res_7f0d026f = 2131559023;
    res_7f0d0270 = 2131559024;
  }
}
