/*
 * Keeps a single id as a literal int in a static, non-final field.
 */
package app.res.extra;

public final class ExtraLayoutIds {

    public static int resId1 = 2131558880;
}
