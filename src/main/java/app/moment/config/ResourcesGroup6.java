/*
 * Holds nine resource ids in mutable public static ints, set once by the static block when the
 * class first initializes; the values rise with the letters, from 2131755025 to 2131755042.
 */
package app.moment.config;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup6 {

    public static int resSmallA;
    public static int resSmallB;
    public static int resSmallC;
    public static int resSmallD;
    public static int resSmallE;
    public static int resSmallF;
    public static int resSmallG;
    public static int resSmallH;
    public static int resSmallI;


    static {
        resSmallA = 2131755025;
        resSmallB = 2131755026;
        resSmallC = 2131755032;
        resSmallD = 2131755033;
        resSmallE = 2131755035;
        resSmallF = 2131755039;
        resSmallG = 2131755040;
        resSmallH = 2131755041;
        resSmallI = 2131755042;
    }
}
