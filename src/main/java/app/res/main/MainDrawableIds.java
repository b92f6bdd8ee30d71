/*
 * Mixes two kinds of id field: resId1 to resId13 are literal ints, while the last three copy
 * values from the generated R class when this class is initialized.
 */
package app.res.main;

import com.pelvinix.ixradex.R;

public final class MainDrawableIds {

    /**
     * resId1 through resId11 are consecutive integers, declared in name order rather than numeric
     * order.
     */
    public static int resId1 = 2131231940;

    public static int resId10 = 2131231949;

    public static int resId11 = 2131231950;

    public static int resId12 = 2131232139;

    public static int resId13 = 2131232140;

    public static int resId2 = 2131231941;

    public static int resId3 = 2131231942;

    public static int resId4 = 2131231943;

    public static int resId5 = 2131231944;

    public static int resId6 = 2131231945;

    public static int resId7 = 2131231946;

    public static int resId8 = 2131231947;

    public static int resId9 = 2131231948;

    public static int micOpenBackground = R.drawable.bg_room_input_mic_open;

    public static int femaleBackground = R.drawable.bg_room_input_mic_female;

    public static int defaultBackground = R.drawable.bg_room_input_mic;
}
