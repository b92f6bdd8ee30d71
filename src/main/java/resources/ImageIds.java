/*
 * Holds five fixed icon identifier numbers as public static int fields, which can be reassigned
 * because they are not final.
 */
package resources;

public final class ImageIds {
    public static int iconBack = 2131232174;
    public static int iconForward = 2131232180;
    public static int iconClose = 2131232181;
    public static int iconMenu = 2131232183;
    public static int iconSearch = 2131233288;
}
