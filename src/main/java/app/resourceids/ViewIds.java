/*
 * Five view resource ids, held in static int fields that are not final and so can be reassigned.
 */
package app.resourceids;

/**
 * View resource ids.
 */
public final class ViewIds {
    public static int viewId1 = 0x7f0a09af;

    public static int viewId2 = 0x7f0a0b0d;

    public static int viewId3 = 0x7f0a0e8c;

    public static int viewId4 = 0x7f0a0f4e;

    public static int viewId5 = 0x7f0a0fcc;
}
