/*
 * Holds the string resource ids of the twelve month names, one constant per month, each taken from
 * the register_month resource numbered for that month.
 */
package resource;

import com.pelvinix.ixradex.R;

/** The month names (app.calendar.Month). */
public final class MonthRes {
    /**
     * Resource numbering starts at 1, so January maps to register_month_1 and December to
     * register_month_12.
     */
    public static final int JANUARY = R.string.register_month_1;
    public static final int FEBRUARY = R.string.register_month_2;
    public static final int MARCH = R.string.register_month_3;
    public static final int APRIL = R.string.register_month_4;
    public static final int MAY = R.string.register_month_5;
    public static final int JUNE = R.string.register_month_6;
    public static final int JULY = R.string.register_month_7;
    public static final int AUGUST = R.string.register_month_8;
    public static final int SEPTEMBER = R.string.register_month_9;
    public static final int OCTOBER = R.string.register_month_10;
    public static final int NOVEMBER = R.string.register_month_11;
    public static final int DECEMBER = R.string.register_month_12;
}
