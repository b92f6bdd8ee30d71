/*
 * Holds two resource ids in mutable public static ints, both set by one static initializer.
 */
package app.moment.config;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup2 {

    public static int resSmallA;
    public static int resSmallB;


    static {
        resSmallA = 2131165475;
        resSmallB = 2131165919;
    }
}
