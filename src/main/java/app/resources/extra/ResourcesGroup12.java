/*
 * Holds 26 resource ids, resSmallA to resSmallZ, in mutable public static ints that the static
 * block sets on first use of the class. They are not final, so callers read them at runtime and
 * cannot use them as switch case labels.
 */
package app.resources.extra;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup12 {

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
        // The values rise with the letters from 2132018283 to 2132018323. All are below
        // 2132018327, ResourcesGroup7.resSmallE, and above ResourcesGroup7.resSmallD, so none
        // coincides with a value in ResourcesGroup7.
        resSmallA = 2132018283;
        resSmallB = 2132018286;
        resSmallC = 2132018287;
        resSmallD = 2132018288;
        resSmallE = 2132018289;
        resSmallF = 2132018290;
        resSmallG = 2132018292;
        resSmallH = 2132018293;
        resSmallI = 2132018299;
        resSmallJ = 2132018300;
        resSmallK = 2132018302;
        resSmallL = 2132018303;
        resSmallM = 2132018304;
        resSmallN = 2132018305;
        resSmallO = 2132018306;
        resSmallP = 2132018308;
        resSmallQ = 2132018310;
        resSmallR = 2132018311;
        resSmallS = 2132018312;
        resSmallT = 2132018313;
        resSmallU = 2132018315;
        resSmallV = 2132018317;
        resSmallW = 2132018318;
        resSmallX = 2132018319;
        resSmallY = 2132018321;
        resSmallZ = 2132018323;
    }
}
