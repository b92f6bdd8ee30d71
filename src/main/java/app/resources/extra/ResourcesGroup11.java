/*
 * Holds seven resource ids in mutable public static ints, set by one static block; the values rise
 * with the letters but with wide gaps, from 2131558436 to 2131559343.
 */
package app.resources.extra;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup11 {

    public static int resSmallA;
    public static int resSmallB;
    public static int resSmallC;
    public static int resSmallD;
    public static int resSmallE;
    public static int resSmallF;
    public static int resSmallG;


    static {
        resSmallA = 2131558436;
        resSmallB = 2131558437;
        resSmallC = 2131558442;
        resSmallD = 2131558543;
        resSmallE = 2131558675;
        resSmallF = 2131558925;
        resSmallG = 2131559343;
    }
}
