/*
 * Holds five consecutive resource ids, 2132084072 to 2132084076, in mutable public static ints set
 * by the static block.
 */
package app.moment.config;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup8 {

    public static int resSmallA;
    public static int resSmallB;
    public static int resSmallC;
    public static int resSmallD;
    public static int resSmallE;


    static {
        resSmallA = 2132084072;
        resSmallB = 2132084073;
        resSmallC = 2132084074;
        resSmallD = 2132084075;
        resSmallE = 2132084076;
    }
}
