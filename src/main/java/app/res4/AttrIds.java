/*
 * Holds int IDs as public static fields that the static block fills in when the class is first
 * initialized, which the language triggers on the first read of any of them. Each field's value is
 * the decimal form of the hexadecimal digits after "res_" in its name, so a number can be matched
 * to its field by converting it. The fields carry no behaviour and read no other state. The only
 * ordering that matters is that initialization finishes before a value is used, and the runtime
 * guarantees this.
 */
package app.res4;

/**
 * The fields are static but not final, so they are not compile-time constants: javac does not
 * inline them into callers, and they cannot serve as switch case labels or annotation values.
 */
public final class AttrIds {
  public static int res_7f0403b9;
  
  public static int res_7f0403e4;
  
  public static int res_7f0403e5;
  
  public static int res_7f0403f2;
  
  public static int res_7f0403f8;
  
  public static int res_7f0403fa;
  
  public static int res_7f040407;
  
  public static int res_7f040408;
  
  public static int res_7f040409;
  
  public static int res_7f04040a;
  
  public static int res_7f040431;
  
  public static int res_7f040434;
  
  public static int res_7f040435;
  
  public static int res_7f040437;
  
  public static int res_7f040438;
  
  public static int res_7f040439;
  
  public static int res_7f04043a;
  
  public static int res_7f04043b;
  
  public static int res_7f04043f;
  
  public static int res_7f040440;
  
  public static int res_7f040441;
  
  public static int res_7f040443;
  
  public static int res_7f040444;
  
  public static int res_7f040446;
  
  public static int res_7f040447;
  
  public static int res_7f040464;
  
  /**
   * Declaration order here does not follow the numbers, and nothing depends on it, because each
   * field gets its value only from the static block, never from a field initializer.
   */
  public static int res_7f04005d;
  
  public static int res_7f0404dc;
  
  public static int res_7f040069;
  
  public static int res_7f04054e;
  
  public static int res_7f040086;
  
  public static int res_7f04054f;
  
  public static int res_7f0400ac;
  
  public static int res_7f040550;
  
  public static int res_7f0400ad;
  
  public static int res_7f0405b3;
  
  public static int res_7f0400af;
  
  public static int res_7f0405b4;
  
  public static int res_7f0400f7;
  
  public static int res_7f0405b5;
  
  public static int res_7f040115;
  
  public static int res_7f0405b6;
  
  public static int res_7f040119;
  
  public static int res_7f0405b7;
  
  public static int res_7f04013b;
  
  public static int res_7f0405b8;
  
  public static int res_7f040141;
  
  public static int res_7f0405b9;
  
  public static int res_7f040142;
  
  public static int res_7f0405ba;
  
  public static int res_7f040144;
  
  public static int res_7f040606;
  
  public static int res_7f040154;
  
  public static int res_7f040623;
  
  public static int res_7f040156;
  
  public static int res_7f04063f;
  
  public static int res_7f04015d;
  
  public static int res_7f040651;
  
  public static int res_7f040164;
  
  public static int res_7f04065e;
  
  public static int res_7f04016c;
  
  public static int res_7f04066f;
  
  public static int res_7f04016e;
  
  public static int res_7f04067a;
  
  public static int res_7f040230;
  
  public static int res_7f0406ab;
  
  public static int res_7f040232;
  
  public static int res_7f040233;
  
  public static int res_7f040234;
  
  public static int res_7f04023c;
  
  public static int res_7f040329;
  
  public static int res_7f04032a;
  
  static {
    // The block assigns in ascending order; for example 0x7f04005d is 0x7f040000 (2130968576) plus
    // 0x5d (93), giving 2130968669. A field declared above but left out of this block would read
    // as 0.
    res_7f04005d = 2130968669;
    res_7f040069 = 2130968681;
    res_7f040086 = 2130968710;
    res_7f0400ac = 2130968748;
    res_7f0400ad = 2130968749;
    res_7f0400af = 2130968751;
    res_7f0400f7 = 2130968823;
    res_7f040115 = 2130968853;
    res_7f040119 = 2130968857;
    res_7f04013b = 2130968891;
    res_7f040141 = 2130968897;
    res_7f040142 = 2130968898;
    res_7f040144 = 2130968900;
    res_7f040154 = 2130968916;
    res_7f040156 = 2130968918;
    res_7f04015d = 2130968925;
    res_7f040164 = 2130968932;
    res_7f04016c = 2130968940;
    res_7f04016e = 2130968942;
    res_7f040230 = 2130969136;
    res_7f040232 = 2130969138;
    res_7f040233 = 2130969139;
    res_7f040234 = 2130969140;
    res_7f04023c = 2130969148;
    res_7f040329 = 2130969385;
    res_7f04032a = 2130969386;
    res_7f0403b9 = 2130969529;
    res_7f0403e4 = 2130969572;
    res_7f0403e5 = 2130969573;
    res_7f0403f2 = 2130969586;
    res_7f0403f8 = 2130969592;
    res_7f0403fa = 2130969594;
    res_7f040407 = 2130969607;
    res_7f040408 = 2130969608;
    res_7f040409 = 2130969609;
    res_7f04040a = 2130969610;
    res_7f040431 = 2130969649;
    res_7f040434 = 2130969652;
    res_7f040435 = 2130969653;
    res_7f040437 = 2130969655;
    res_7f040438 = 2130969656;
    res_7f040439 = 2130969657;
    res_7f04043a = 2130969658;
    res_7f04043b = 2130969659;
    res_7f04043f = 2130969663;
    res_7f040440 = 2130969664;
    res_7f040441 = 2130969665;
    res_7f040443 = 2130969667;
    res_7f040444 = 2130969668;
    res_7f040446 = 2130969670;
    res_7f040447 = 2130969671;
    res_7f040464 = 2130969700;
    res_7f0404dc = 2130969820;
    res_7f04054e = 2130969934;
    res_7f04054f = 2130969935;
    res_7f040550 = 2130969936;
    res_7f0405b3 = 2130970035;
    res_7f0405b4 = 2130970036;
    res_7f0405b5 = 2130970037;
    res_7f0405b6 = 2130970038;
    res_7f0405b7 = 2130970039;
    res_7f0405b8 = 2130970040;
    res_7f0405b9 = 2130970041;
    res_7f0405ba = 2130970042;
    res_7f040606 = 2130970118;
    res_7f040623 = 2130970147;
    res_7f04063f = 2130970175;
    res_7f040651 = 2130970193;
    res_7f04065e = 2130970206;
    res_7f04066f = 2130970223;
    res_7f04067a = 2130970234;
    // The largest value, 0x7f0406ab, is 2130968576 plus 0x6ab (1707), or 2130970283; every value
    // here lies between it and the first and shares the 0x7f04 upper half.
    res_7f0406ab = 2130970283;
  }
}
