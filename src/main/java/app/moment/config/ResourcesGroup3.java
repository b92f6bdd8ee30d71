/*
 * Exposes thirteen public static int ids: nine letter-named ones assigned in the static block, and
 * four icon ids copied from R.drawable fields by field initializers. None is final, so readers
 * fetch each value at runtime and any code can overwrite it. Reading any field first runs all the
 * initializers once.
 */
package app.moment.config;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup3 {

    public static int resSmallA;
    public static int resSmallB;
    public static int resSmallC;
    public static int resSmallD;
    public static int resSmallE;
    public static int resSmallF;
    public static int resSmallG;
    public static int resSmallH;
    public static int resSmallI;
    /**
     * Java runs static field initializers and static blocks in textual order, so these four are
     * set before resSmallA through resSmallI.
     */
    public static int iconAvatarDefault = com.pelvinix.ixradex.R.drawable.placeholder_avatar;
    public static int iconVideoDefault = com.pelvinix.ixradex.R.drawable.moment_image_placeholder;
    public static int iconExpand = com.pelvinix.ixradex.R.drawable.moment_expand_icon;
    public static int iconCollapse = com.pelvinix.ixradex.R.drawable.moment_collapse_icon;


    static {
        resSmallA = 2131232403;
        resSmallB = 2131232404;
        resSmallC = 2131232519;
        resSmallD = 2131232522;
        resSmallE = 2131232524;
        resSmallF = 2131232530;
        resSmallG = 2131232531;
        resSmallH = 2131232532;
        resSmallI = 2131232533;
    }
}
