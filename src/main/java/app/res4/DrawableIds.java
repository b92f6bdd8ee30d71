/*
 * Holds fourteen int IDs that the static block sets when the class initializes, each equal to the
 * decimal form of the hexadecimal digits in its field name.
 */
package app.res4;

public final class DrawableIds {
  public static int res_7f0801b6;
  
  public static int res_7f0802c3;
  
  public static int res_7f080342;
  
  public static int res_7f0804e1;
  
  public static int res_7f0805c7;
  
  public static int res_7f0805c9;
  
  public static int res_7f08071a;
  
  public static int res_7f08071b;
  
  public static int res_7f08071c;
  
  public static int res_7f080725;
  
  public static int res_7f080726;
  
  public static int res_7f080728;
  
  public static int res_7f08072e;
  
  public static int res_7f080784;
  
  static {
    // For instance, 0x7f0801b6 is 0x7f080000 (2131230720) plus 0x1b6 (438), so 2131231158.
    res_7f0801b6 = 2131231158;
    res_7f0802c3 = 2131231427;
    res_7f080342 = 2131231554;
    res_7f0804e1 = 2131231969;
    res_7f0805c7 = 2131232199;
    res_7f0805c9 = 2131232201;
    res_7f08071a = 2131232538;
    res_7f08071b = 2131232539;
    res_7f08071c = 2131232540;
    res_7f080725 = 2131232549;
    res_7f080726 = 2131232550;
    res_7f080728 = 2131232552;
    res_7f08072e = 2131232558;
    res_7f080784 = 2131232644;
  }
}
