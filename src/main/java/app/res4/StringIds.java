/*
 * Holds int IDs that the static block fills in when the class first initializes. Each value is the
 * decimal form of the hexadecimal digits in its field name, and all share the upper half 0x7f14.
 * The fields are static and not final, so code reading them gets run-time values rather than
 * inlined constants and cannot use them as switch case labels.
 */
package app.res4;

public final class StringIds {
  /**
   * Declarations begin with high numbers and then wrap to low ones; that order is irrelevant,
   * since only the static block assigns values.
   */
  public static int res_7f1404ee;
  
  public static int res_7f1404f3;
  
  public static int res_7f1404f4;
  
  public static int res_7f1404fc;
  
  public static int res_7f140503;
  
  public static int res_7f140504;
  
  public static int res_7f140505;
  
  public static int res_7f140506;
  
  public static int res_7f140507;
  
  public static int res_7f140520;
  
  public static int res_7f14075a;
  
  public static int res_7f140049;
  
  public static int res_7f140055;
  
  public static int res_7f140056;
  
  public static int res_7f140057;
  
  public static int res_7f14006a;
  
  public static int res_7f1400ef;
  
  public static int res_7f140128;
  
  public static int res_7f1402b4;
  
  public static int res_7f14036b;
  
  public static int res_7f140384;
  
  public static int res_7f140385;
  
  public static int res_7f140386;
  
  public static int res_7f140387;
  
  public static int res_7f140388;
  
  public static int res_7f140392;
  
  public static int res_7f140393;
  
  public static int res_7f140394;
  
  public static int res_7f140397;
  
  public static int res_7f1404d4;
  
  public static int res_7f1404dd;
  
  public static int res_7f1404de;
  
  public static int res_7f1404df;
  
  public static int res_7f1404e0;
  
  public static int res_7f1404e1;
  
  public static int res_7f1404e2;
  
  public static int res_7f1404ed;
  
  static {
    // Worked example: 0x7f140000 is 2132017152, and 0x49 (73) more gives 2132017225; a declared
    // field left out of this block would stay 0.
    res_7f140049 = 2132017225;
    res_7f140055 = 2132017237;
    res_7f140056 = 2132017238;
    res_7f140057 = 2132017239;
    res_7f14006a = 2132017258;
    res_7f1400ef = 2132017391;
    res_7f140128 = 2132017448;
    res_7f1402b4 = 2132017844;
    res_7f14036b = 2132018027;
    res_7f140384 = 2132018052;
    res_7f140385 = 2132018053;
    res_7f140386 = 2132018054;
    res_7f140387 = 2132018055;
    res_7f140388 = 2132018056;
    res_7f140392 = 2132018066;
    res_7f140393 = 2132018067;
    res_7f140394 = 2132018068;
    res_7f140397 = 2132018071;
    res_7f1404d4 = 2132018388;
    res_7f1404dd = 2132018397;
    res_7f1404de = 2132018398;
    res_7f1404df = 2132018399;
    res_7f1404e0 = 2132018400;
    res_7f1404e1 = 2132018401;
    res_7f1404e2 = 2132018402;
    res_7f1404ed = 2132018413;
    res_7f1404ee = 2132018414;
    res_7f1404f3 = 2132018419;
    res_7f1404f4 = 2132018420;
    res_7f1404fc = 2132018428;
    res_7f140503 = 2132018435;
    res_7f140504 = 2132018436;
    res_7f140505 = 2132018437;
    res_7f140506 = 2132018438;
    res_7f140507 = 2132018439;
    res_7f140520 = 2132018464;
    // The highest entry, 0x7f14075a, is 2132017152 plus 1882, giving 2132019034.
    res_7f14075a = 2132019034;
  }
}
