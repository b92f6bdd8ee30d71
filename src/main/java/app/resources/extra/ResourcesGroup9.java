/*
 * Holds 19 resource ids in mutable public static ints, assigned by one static block the first time
 * any of them is read; none is final, so any code may overwrite them.
 */
package app.resources.extra;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup9 {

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


    static {
        // Values rise with the letters from 2131231579 for resSmallA to 2131232265 for resSmallS,
        // and the last is still below ResourcesGroup3.resSmallA at 2131232403, so the two classes
        // share no value.
        resSmallA = 2131231579;
        resSmallB = 2131231609;
        resSmallC = 2131231636;
        resSmallD = 2131231637;
        resSmallE = 2131231774;
        resSmallF = 2131231777;
        resSmallG = 2131231778;
        resSmallH = 2131231779;
        resSmallI = 2131231781;
        resSmallJ = 2131231785;
        resSmallK = 2131231786;
        resSmallL = 2131231787;
        resSmallM = 2131231788;
        resSmallN = 2131231789;
        resSmallO = 2131231790;
        resSmallP = 2131231792;
        resSmallQ = 2131231808;
        resSmallR = 2131232264;
        resSmallS = 2131232265;
    }
}
