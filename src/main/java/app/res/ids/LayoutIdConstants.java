/*
 * Holds one layout resource id as a public, mutable static int.
 */
package app.res.ids;

public final class LayoutIdConstants {
  public static int layoutId  = 2131558557;
}
