/*
 * Four literal ids; resId2 to resId4 are consecutive values, while resId1 stands apart.
 */
package app.res.extra;

public final class ExtraStringIds {

    public static int resId1 = 2132017992;

    public static int resId2 = 2132017994;

    public static int resId3 = 2132017995;

    public static int resId4 = 2132017996;
}
