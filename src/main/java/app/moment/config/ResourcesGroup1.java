/*
 * Holds one resource id in a mutable public static int, set when the class initializes.
 */
package app.moment.config;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup1 {

    public static int resSmallA;


    static {
        resSmallA = 2131100499;
    }
}
