package app.res;

/**
 * Fields are public static but not final, so they are read at run time instead of being inlined
 * into callers, and they cannot serve as switch case labels. Any code may reassign them.
 */
public final class DrawableIds {
    /**
     * Values rise strictly from lowerA (2131231284) through lowerZ (2131232801), and this single
     * upper-case field sits above all of them at 2131232805.
     */
    public static int drawableUpperA = 2131232805;
    public static int drawableLowerA = 2131231284;
    public static int drawableLowerB = 2131231286;
    public static int drawableLowerC = 2131232715;
    public static int drawableLowerD = 2131232717;
    public static int drawableLowerE = 2131232718;
    public static int drawableLowerF = 2131232719;
    public static int drawableLowerG = 2131232726;
    public static int drawableLowerH = 2131232728;
    public static int drawableLowerI = 2131232730;
    public static int drawableLowerJ = 2131232731;
    public static int drawableLowerK = 2131232732;
    public static int drawableLowerL = 2131232733;
    public static int drawableLowerM = 2131232734;
    public static int drawableLowerN = 2131232744;
    public static int drawableLowerO = 2131232745;
    public static int drawableLowerP = 2131232746;
    public static int drawableLowerQ = 2131232749;
    public static int drawableLowerR = 2131232750;
    public static int drawableLowerS = 2131232751;
    public static int drawableLowerT = 2131232755;
    public static int drawableLowerU = 2131232759;
    public static int drawableLowerV = 2131232761;
    public static int drawableLowerW = 2131232763;
    public static int drawableLowerX = 2131232773;
    public static int drawableLowerY = 2131232784;
    public static int drawableLowerZ = 2131232801;
}
