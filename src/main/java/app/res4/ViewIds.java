/*
 * Holds int IDs that the static block sets when the class is first initialized, each equal to the
 * decimal form of the hexadecimal digits in its field name. Two more fields copy IDs from
 * generated R classes, one of them from the Material Components library. The language runs the
 * static block and those two field initializers in textual order, so the block's numbers are set
 * first and the copies follow. None of the fields is final, so none is a compile-time constant:
 * readers get run-time values and cannot use them as switch case labels.
 */
package app.res4;

/**
 * Every numeric value shares the upper half 0x7f0a, so ordering by field name and ordering by
 * value agree even though the declarations below alternate between low and high numbers.
 */
public final class ViewIds {
  public static int res_7f0a09f6;
  
  public static int res_7f0a09f7;
  
  public static int res_7f0a0a4f;
  
  public static int res_7f0a0a51;
  
  public static int res_7f0a0a52;
  
  public static int res_7f0a0a53;
  
  public static int res_7f0a0a54;
  
  public static int res_7f0a0a5a;
  
  public static int res_7f0a0a5b;
  
  public static int res_7f0a0a5c;
  
  public static int res_7f0a0a5d;
  
  public static int res_7f0a0a5e;
  
  public static int res_7f0a0a5f;
  
  public static int res_7f0a0a62;
  
  public static int res_7f0a0a63;
  
  public static int res_7f0a0a64;
  
  public static int res_7f0a0a65;
  
  public static int res_7f0a0a69;
  
  public static int res_7f0a0a6b;
  
  public static int res_7f0a0a6f;
  
  public static int res_7f0a0a8a;
  
  public static int res_7f0a0a8b;
  
  public static int res_7f0a0a8c;
  
  public static int res_7f0a0a8d;
  
  public static int res_7f0a0a8e;
  
  public static int res_7f0a0a8f;
  
  public static int res_7f0a01f9;
  
  public static int res_7f0a0c6b;
  
  public static int res_7f0a021c;
  
  public static int res_7f0a0cc7;
  
  public static int res_7f0a021f;
  
  public static int res_7f0a0d08;
  
  public static int res_7f0a025b;
  
  public static int res_7f0a0d09;
  
  public static int res_7f0a02fa;
  
  public static int res_7f0a0dd2;
  
  public static int res_7f0a0388;
  
  public static int res_7f0a0dd3;
  
  public static int res_7f0a038a;
  
  public static int res_7f0a0df2;
  
  public static int res_7f0a038b;
  
  public static int res_7f0a0df3;
  
  public static int res_7f0a051d;
  
  public static int res_7f0a0df4;
  
  public static int res_7f0a05a8;
  
  public static int res_7f0a0df5;
  
  public static int res_7f0a06f8;
  
  public static int res_7f0a0df6;
  
  public static int res_7f0a09e6;
  
  public static int res_7f0a0df7;
  
  public static int res_7f0a09e7;
  
  public static int res_7f0a0e2a;
  
  public static int res_7f0a09e8;
  
  public static int res_7f0a1014;
  
  public static int res_7f0a09e9;
  
  public static int res_7f0a1071;
  
  public static int res_7f0a09ea;
  
  public static int res_7f0a09eb;
  
  public static int res_7f0a09ec;
  
  public static int res_7f0a09ed;
  
  public static int res_7f0a09ee;
  
  public static int res_7f0a09ef;
  
  public static int res_7f0a09f0;
  
  public static int res_7f0a09f1;
  
  public static int res_7f0a09f2;
  
  public static int res_7f0a09f4;
  
  public static int res_7f0a09f5;
  
  static {
    // Example: 0x7f0a0000 is 2131361792, and 0x1f9 (505) more gives 2131362297. A field declared
    // above but not assigned here would read as 0, so a new ID needs both a declaration and a line
    // in this block.
    res_7f0a01f9 = 2131362297;
    res_7f0a021c = 2131362332;
    res_7f0a021f = 2131362335;
    res_7f0a025b = 2131362395;
    res_7f0a02fa = 2131362554;
    res_7f0a0388 = 2131362696;
    res_7f0a038a = 2131362698;
    res_7f0a038b = 2131362699;
    res_7f0a051d = 2131363101;
    res_7f0a05a8 = 2131363240;
    res_7f0a06f8 = 2131363576;
    // Runs of consecutive names map to consecutive values: 0x7f0a09e6 through 0x7f0a09f2 give
    // 2131364326 through 2131364338. A skipped hex number, such as 0x7f0a09f3, simply has no field
    // in this class.
    res_7f0a09e6 = 2131364326;
    res_7f0a09e7 = 2131364327;
    res_7f0a09e8 = 2131364328;
    res_7f0a09e9 = 2131364329;
    res_7f0a09ea = 2131364330;
    res_7f0a09eb = 2131364331;
    res_7f0a09ec = 2131364332;
    res_7f0a09ed = 2131364333;
    res_7f0a09ee = 2131364334;
    res_7f0a09ef = 2131364335;
    res_7f0a09f0 = 2131364336;
    res_7f0a09f1 = 2131364337;
    res_7f0a09f2 = 2131364338;
    res_7f0a09f4 = 2131364340;
    res_7f0a09f5 = 2131364341;
    res_7f0a09f6 = 2131364342;
    res_7f0a09f7 = 2131364343;
    res_7f0a0a4f = 2131364431;
    res_7f0a0a51 = 2131364433;
    res_7f0a0a52 = 2131364434;
    res_7f0a0a53 = 2131364435;
    res_7f0a0a54 = 2131364436;
    res_7f0a0a5a = 2131364442;
    res_7f0a0a5b = 2131364443;
    res_7f0a0a5c = 2131364444;
    res_7f0a0a5d = 2131364445;
    res_7f0a0a5e = 2131364446;
    res_7f0a0a5f = 2131364447;
    res_7f0a0a62 = 2131364450;
    res_7f0a0a63 = 2131364451;
    res_7f0a0a64 = 2131364452;
    res_7f0a0a65 = 2131364453;
    res_7f0a0a69 = 2131364457;
    res_7f0a0a6b = 2131364459;
    res_7f0a0a6f = 2131364463;
    res_7f0a0a8a = 2131364490;
    res_7f0a0a8b = 2131364491;
    res_7f0a0a8c = 2131364492;
    res_7f0a0a8d = 2131364493;
    res_7f0a0a8e = 2131364494;
    res_7f0a0a8f = 2131364495;
    res_7f0a0c6b = 2131364971;
    res_7f0a0cc7 = 2131365063;
    res_7f0a0d08 = 2131365128;
    res_7f0a0d09 = 2131365129;
    res_7f0a0dd2 = 2131365330;
    res_7f0a0dd3 = 2131365331;
    res_7f0a0df2 = 2131365362;
    res_7f0a0df3 = 2131365363;
    res_7f0a0df4 = 2131365364;
    res_7f0a0df5 = 2131365365;
    res_7f0a0df6 = 2131365366;
    res_7f0a0df7 = 2131365367;
    res_7f0a0e2a = 2131365418;
    res_7f0a1014 = 2131365908;
    // The largest entry, 0x7f0a1071, shows that the low half can exceed 0xfff: 2131361792 plus
    // 4209 is 2131366001. The two R-class copies declared after this block are assigned only after
    // it finishes.
    res_7f0a1071 = 2131366001;
  }

  /** The bottom sheet dialog's sheet container (RegionSelectionBottomSheet). */
  public static int bottomSheetContainer = com.google.android.material.R.id.design_bottom_sheet;

  /** The honour sheets' (and MemberHonorActivity's) container of their page fragment. */
  public static int fragmentContainer = com.pelvinix.ixradex.R.id.honor_fragment_container;
}
