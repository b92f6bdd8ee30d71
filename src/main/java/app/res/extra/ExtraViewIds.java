/*
 * Nine ids are held as literal ints in static fields that any code can reassign; because they are
 * not final, none of them can serve as a switch case label.
 */
package app.res.extra;

public final class ExtraViewIds {

    public static int resId1 = 2131362809;

    public static int resId2 = 2131364007;

    public static int resId3 = 2131364008;

    public static int resId4 = 2131364009;

    public static int resId5 = 2131364010;

    public static int resId6 = 2131365522;

    public static int resId7 = 2131365523;

    public static int resId8 = 2131365524;

    public static int resId9 = 2131365525;
}
