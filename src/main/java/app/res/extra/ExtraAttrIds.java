/*
 * Holds one id as a plain literal in a static field that is not final.
 */
package app.res.extra;

public final class ExtraAttrIds {

    public static int resId1 = 2131233288;
}
