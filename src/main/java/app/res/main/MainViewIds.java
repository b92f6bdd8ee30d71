/*
 * Gathers twenty-seven literal ids and one value copied from R.id.design_bottom_sheet when the
 * class is initialized.
 */
package app.res.main;

import com.pelvinix.ixradex.R;

public final class MainViewIds {

    /**
     * Fields are declared in name order, so numeric neighbours are scattered: resId5 to resId11
     * form one consecutive run, as do resId12 to resId14 and resId15 to resId27.
     */
    public static int resId1 = 2131362696;

    public static int resId10 = 2131364099;

    public static int resId11 = 2131364100;

    public static int resId12 = 2131364882;

    public static int resId13 = 2131364883;

    public static int resId14 = 2131364884;

    public static int resId15 = 2131364887;

    public static int resId16 = 2131364888;

    public static int resId17 = 2131364889;

    public static int resId18 = 2131364890;

    public static int resId19 = 2131364891;

    public static int resId2 = 2131362763;

    public static int resId20 = 2131364892;

    public static int resId21 = 2131364893;

    public static int resId22 = 2131364894;

    public static int resId23 = 2131364895;

    public static int resId24 = 2131364896;

    public static int resId25 = 2131364897;

    public static int resId26 = 2131364898;

    public static int resId27 = 2131364899;

    public static int resId3 = 2131363972;

    public static int resId4 = 2131363973;

    public static int resId5 = 2131364094;

    public static int resId6 = 2131364095;

    public static int resId7 = 2131364096;

    public static int resId8 = 2131364097;

    public static int resId9 = 2131364098;

    public static int design_bottom_sheet = R.id.design_bottom_sheet;
}
