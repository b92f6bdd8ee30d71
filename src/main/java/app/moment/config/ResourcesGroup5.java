/*
 * Holds 27 letter-named resource ids in mutable public static ints, set in one static block, plus
 * two final ids copied from R.layout. The letter fields are not final, so readers get their values
 * at runtime after the class initializes.
 */
package app.moment.config;

import com.pelvinix.ixradex.R;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup5 {

    /**
     * resBigA is declared first, but its value, 2131559001, is one above resSmallZ at 2131559000,
     * so all 27 values rise from resSmallA to resBigA.
     */
    public static int resBigA;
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
        resBigA = 2131559001;
        resSmallA = 2131558959;
        resSmallB = 2131558960;
        resSmallC = 2131558961;
        resSmallD = 2131558962;
        resSmallE = 2131558964;
        resSmallF = 2131558965;
        resSmallG = 2131558966;
        resSmallH = 2131558968;
        resSmallI = 2131558969;
        resSmallJ = 2131558970;
        resSmallK = 2131558971;
        resSmallL = 2131558972;
        resSmallM = 2131558973;
        resSmallN = 2131558974;
        resSmallO = 2131558975;
        resSmallP = 2131558977;
        resSmallQ = 2131558984;
        resSmallR = 2131558985;
        resSmallS = 2131558986;
        resSmallT = 2131558987;
        resSmallU = 2131558995;
        resSmallV = 2131558996;
        resSmallW = 2131558997;
        resSmallX = 2131558998;
        resSmallY = 2131558999;
        resSmallZ = 2131559000;
    }

    /** Under the names the moment screens read. */
    public static final int layoutNoMoreData = R.layout.moment_no_more_data;
    /**
     * Assigned after the static block in textual order; being final, it cannot be overwritten,
     * unlike the letter fields.
     */
    public static final int layoutTextItem = R.layout.moment_text_item;
}
