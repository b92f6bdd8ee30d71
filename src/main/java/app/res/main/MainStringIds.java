/*
 * Holds literal ids alongside two fields read from the generated R class; those two take whatever
 * values R carries when this class loads, while the literals stay as written.
 */
package app.res.main;

import com.pelvinix.ixradex.R;

public final class MainStringIds {

    public static int resId1 = 2132017957;

    public static int resId2 = 2132018846;

    public static int resId3 = 2132018847;

    public static int resId4 = 2132018848;

    public static int resId5 = 2132018849;

    public static int resId6 = 2132018851;

    public static int resId7 = 2132018853;

    public static int chat_session_hide = R.string.chat_session_hide;

    public static int friends_title = R.string.friends_title;
}
