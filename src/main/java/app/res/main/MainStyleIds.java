package app.res.main;

import com.pelvinix.ixradex.R;

/**
 * Non-final ids; reassigning one changes what every reader sees.
 */
public final class MainStyleIds {

    public static int resId1 = 2132082990;

    public static int MessageDetailBottomSheetStyle = R.style.MessageDetailBottomSheetStyle;
}
