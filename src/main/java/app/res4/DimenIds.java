/*
 * Holds int IDs that the static block sets once at class initialization, for other code to read.
 * Every value is the decimal form of the hexadecimal digits in its field's name. All values share
 * the upper half 0x7f07, so sorting by name and sorting by value agree. Nothing here computes
 * anything or reads other state; callers only read the fields.
 */
package app.res4;

/**
 * Being static but not final, these fields are read at run time rather than inlined as constants,
 * so they cannot appear in switch case labels or annotation arguments.
 */
public final class DimenIds {
  /**
   * Declarations alternate between low and high numbers; that order carries no meaning, because no
   * field has an initializer and the static block alone sets every value.
   */
  public static int res_7f07017b;
  
  public static int res_7f07038c;
  
  public static int res_7f07017d;
  
  public static int res_7f070392;
  
  public static int res_7f07017e;
  
  public static int res_7f070399;
  
  public static int res_7f0701d9;
  
  public static int res_7f07039a;
  
  public static int res_7f07024b;
  
  public static int res_7f07039b;
  
  public static int res_7f070268;
  
  public static int res_7f07039c;
  
  public static int res_7f070269;
  
  public static int res_7f07026f;
  
  public static int res_7f0702b8;
  
  public static int res_7f0702b9;
  
  public static int res_7f0702ba;
  
  public static int res_7f0702c0;
  
  public static int res_7f0702c8;
  
  public static int res_7f0702c9;
  
  public static int res_7f0702ca;
  
  public static int res_7f0702cb;
  
  public static int res_7f0702cc;
  
  public static int res_7f0702cd;
  
  public static int res_7f0702ce;
  
  public static int res_7f0702cf;
  
  public static int res_7f0702d0;
  
  public static int res_7f0702d1;
  
  public static int res_7f0702d5;
  
  public static int res_7f0702d6;
  
  public static int res_7f0702e1;
  
  public static int res_7f0702e2;
  
  public static int res_7f070083;
  
  public static int res_7f0702e3;
  
  public static int res_7f070084;
  
  public static int res_7f0702e4;
  
  public static int res_7f070085;
  
  public static int res_7f0702e6;
  
  public static int res_7f07008a;
  
  public static int res_7f0702e7;
  
  public static int res_7f07008b;
  
  public static int res_7f0702e9;
  
  public static int res_7f07008d;
  
  public static int res_7f0702ef;
  
  public static int res_7f07008e;
  
  public static int res_7f07030f;
  
  public static int res_7f070092;
  
  public static int res_7f070310;
  
  public static int res_7f070096;
  
  public static int res_7f070312;
  
  public static int res_7f070097;
  
  public static int res_7f070316;
  
  public static int res_7f07009c;
  
  public static int res_7f070317;
  
  public static int res_7f0700ab;
  
  public static int res_7f070318;
  
  public static int res_7f0700ac;
  
  public static int res_7f070324;
  
  public static int res_7f0700af;
  
  public static int res_7f070325;
  
  public static int res_7f0700b1;
  
  public static int res_7f070326;
  
  public static int res_7f0700b2;
  
  public static int res_7f070327;
  
  public static int res_7f070138;
  
  public static int res_7f070328;
  
  public static int res_7f070139;
  
  public static int res_7f07033e;
  
  public static int res_7f07013c;
  
  public static int res_7f070340;
  
  public static int res_7f07013d;
  
  public static int res_7f07035d;
  
  public static int res_7f07013e;
  
  public static int res_7f07035e;
  
  public static int res_7f070141;
  
  public static int res_7f07035f;
  
  public static int res_7f070145;
  
  public static int res_7f070371;
  
  public static int res_7f070147;
  
  public static int res_7f070376;
  
  public static int res_7f070156;
  
  public static int res_7f07037c;
  
  public static int res_7f070179;
  
  public static int res_7f07037f;
  
  static {
    // Worked example: 0x7f070083 is 0x7f070000 (2131165184) plus 0x83 (131), which is 2131165315.
    // To add an ID, declare the field and also assign it here; a field missing from this block
    // stays 0.
    res_7f070083 = 2131165315;
    res_7f070084 = 2131165316;
    res_7f070085 = 2131165317;
    res_7f07008a = 2131165322;
    res_7f07008b = 2131165323;
    res_7f07008d = 2131165325;
    res_7f07008e = 2131165326;
    res_7f070092 = 2131165330;
    res_7f070096 = 2131165334;
    res_7f070097 = 2131165335;
    res_7f07009c = 2131165340;
    res_7f0700ab = 2131165355;
    res_7f0700ac = 2131165356;
    res_7f0700af = 2131165359;
    res_7f0700b1 = 2131165361;
    res_7f0700b2 = 2131165362;
    res_7f070138 = 2131165496;
    res_7f070139 = 2131165497;
    res_7f07013c = 2131165500;
    res_7f07013d = 2131165501;
    res_7f07013e = 2131165502;
    res_7f070141 = 2131165505;
    res_7f070145 = 2131165509;
    res_7f070147 = 2131165511;
    res_7f070156 = 2131165526;
    // Gaps between neighbours, such as 0x7f070179 to 0x7f07017b, only mean the numbers in between
    // have no field in this class; each assignment stands alone, so reordering these lines changes
    // no value.
    res_7f070179 = 2131165561;
    res_7f07017b = 2131165563;
    res_7f07017d = 2131165565;
    res_7f07017e = 2131165566;
    res_7f0701d9 = 2131165657;
    res_7f07024b = 2131165771;
    res_7f070268 = 2131165800;
    res_7f070269 = 2131165801;
    res_7f07026f = 2131165807;
    res_7f0702b8 = 2131165880;
    res_7f0702b9 = 2131165881;
    res_7f0702ba = 2131165882;
    res_7f0702c0 = 2131165888;
    res_7f0702c8 = 2131165896;
    res_7f0702c9 = 2131165897;
    res_7f0702ca = 2131165898;
    res_7f0702cb = 2131165899;
    res_7f0702cc = 2131165900;
    res_7f0702cd = 2131165901;
    res_7f0702ce = 2131165902;
    res_7f0702cf = 2131165903;
    res_7f0702d0 = 2131165904;
    res_7f0702d1 = 2131165905;
    res_7f0702d5 = 2131165909;
    res_7f0702d6 = 2131165910;
    res_7f0702e1 = 2131165921;
    res_7f0702e2 = 2131165922;
    res_7f0702e3 = 2131165923;
    res_7f0702e4 = 2131165924;
    res_7f0702e6 = 2131165926;
    res_7f0702e7 = 2131165927;
    res_7f0702e9 = 2131165929;
    res_7f0702ef = 2131165935;
    res_7f07030f = 2131165967;
    res_7f070310 = 2131165968;
    res_7f070312 = 2131165970;
    res_7f070316 = 2131165974;
    res_7f070317 = 2131165975;
    res_7f070318 = 2131165976;
    res_7f070324 = 2131165988;
    res_7f070325 = 2131165989;
    res_7f070326 = 2131165990;
    res_7f070327 = 2131165991;
    res_7f070328 = 2131165992;
    res_7f07033e = 2131166014;
    res_7f070340 = 2131166016;
    res_7f07035d = 2131166045;
    res_7f07035e = 2131166046;
    res_7f07035f = 2131166047;
    res_7f070371 = 2131166065;
    res_7f070376 = 2131166070;
    res_7f07037c = 2131166076;
    res_7f07037f = 2131166079;
    // The later values jump by more than one, e.g. 0x7f07038c (2131166092) to 0x7f070392
    // (2131166098), a difference of 6 that matches the gap in the hex names.
    res_7f07038c = 2131166092;
    res_7f070392 = 2131166098;
    res_7f070399 = 2131166105;
    res_7f07039a = 2131166106;
    res_7f07039b = 2131166107;
    // The highest entry, 0x7f07039c, is 2131165184 plus 924, giving 2131166108.
    res_7f07039c = 2131166108;
  }
}
