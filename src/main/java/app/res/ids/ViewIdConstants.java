/*
 * Holds one view resource id as a public, mutable static int.
 */
package app.res.ids;

public final class ViewIdConstants {
  public static int viewId  = 2131362762;
}
