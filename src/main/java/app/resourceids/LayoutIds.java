/*
 * Two layout resource ids, held in static int fields that are not final.
 */
package app.resourceids;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
    public static int layoutId1 = 0x7f0d0043;

    public static int layoutId2 = 0x7f0d01fd;
}
