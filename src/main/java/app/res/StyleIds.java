/*
 * Holds two literal ints and the BottomSheetDialogTheme style id.
 */
package app.res;

public final class StyleIds {
    public static int styleLowerA = 2132083646;
    public static int styleLowerB = 2132083653;
    public static int bottomDialogStyle = com.pelvinix.ixradex.R.style.BottomSheetDialogTheme;
}
