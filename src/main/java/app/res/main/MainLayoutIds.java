/*
 * Seven ids stored as literal ints; resId1 and resId2 are adjacent values, as are resId5 through
 * resId7.
 */
package app.res.main;

public final class MainLayoutIds {

    public static int resId1 = 2131558862;

    public static int resId2 = 2131558863;

    public static int resId3 = 2131559194;

    public static int resId4 = 2131559196;

    public static int resId5 = 2131559198;

    public static int resId6 = 2131559199;

    public static int resId7 = 2131559200;
}
