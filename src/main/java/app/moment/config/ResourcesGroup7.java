/*
 * Holds 31 letter-named resource ids in mutable public static ints and eight final string ids
 * copied from R.string. The static block sets the letter fields on first use of the class. The
 * final fields follow in textual order and cannot be reassigned.
 */
package app.moment.config;

import com.pelvinix.ixradex.R;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup7 {

    /**
     * resBigA through resBigE sit just above the Small run: resSmallZ is 2132018380 and resBigA
     * 2132018381, with resBigE jumping to 2132018387.
     */
    public static int resBigA;
    public static int resBigB;
    public static int resBigC;
    public static int resBigD;
    public static int resBigE;
    public static int resSmallA;
    public static int resSmallB;
    public static int resSmallC;
    public static int resSmallD;
    public static int resSmallE;
    public static int resSmallF;
    public static int resSmallG;
    public static int resSmallH;
    public static int resSmallI;
    public static int resSmallJ;
    public static int resSmallK;
    public static int resSmallL;
    public static int resSmallM;
    public static int resSmallN;
    public static int resSmallO;
    public static int resSmallP;
    public static int resSmallQ;
    public static int resSmallR;
    public static int resSmallS;
    public static int resSmallT;
    public static int resSmallU;
    public static int resSmallV;
    public static int resSmallW;
    public static int resSmallX;
    public static int resSmallY;
    public static int resSmallZ;


    static {
        // Big values are assigned before Small ones here even though they are larger; assignment
        // order has no effect on the stored values.
        resBigA = 2132018381;
        resBigB = 2132018382;
        resBigC = 2132018383;
        resBigD = 2132018384;
        resBigE = 2132018387;
        // resSmallA to resSmallD are four consecutive values, 2132017285 to 2132017288, and
        // resSmallE then jumps to 2132018327.
        resSmallA = 2132017285;
        resSmallB = 2132017286;
        resSmallC = 2132017287;
        resSmallD = 2132017288;
        resSmallE = 2132018327;
        resSmallF = 2132018328;
        resSmallG = 2132018329;
        resSmallH = 2132018331;
        resSmallI = 2132018332;
        resSmallJ = 2132018334;
        resSmallK = 2132018335;
        resSmallL = 2132018336;
        resSmallM = 2132018338;
        resSmallN = 2132018339;
        resSmallO = 2132018343;
        resSmallP = 2132018344;
        resSmallQ = 2132018345;
        resSmallR = 2132018346;
        resSmallS = 2132018348;
        resSmallT = 2132018349;
        resSmallU = 2132018350;
        resSmallV = 2132018351;
        resSmallW = 2132018354;
        resSmallX = 2132018378;
        resSmallY = 2132018379;
        resSmallZ = 2132018380;
    }

    /** Under the names the moment screens read. */
    public static final int requestFailed = R.string.moment_request_failed;
    /**
     * Like requestFailed above, each of these finals copies one R.string field and is set after
     * the static block has run.
     */
    public static final int deleteSuccess = R.string.moment_delete_success;
    public static final int momentDelete = R.string.moment_delete;
    public static final int momentReport = R.string.moment_report;
    public static final int momentDeleteConfirm = R.string.moment_delete_confirm;
    public static final int momentLikeDefault = R.string.moment_like_default;
    public static final int tipText = R.string.moment_input_tip;
    public static final int inputHint = R.string.moment_input_hint;
}
