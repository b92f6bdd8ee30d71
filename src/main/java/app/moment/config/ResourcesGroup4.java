/*
 * Holds 141 letter-named resource ids in mutable public static ints, plus two final ids copied
 * from R.id. The letter fields come in families: resSmallA to resSmallZ each have a base, 0 and 1
 * form, resBigA to resBigK likewise, and resBigL to resBigZ stop at the 0 form. One static block
 * assigns every letter field, then the two final fields are set in textual order. The letter
 * fields are not final, so they are not constant expressions: callers read them at runtime and
 * cannot use them as switch case labels.
 */
package app.moment.config;

import com.pelvinix.ixradex.R;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup4 {

    /**
     * Base, 0 and 1 forms share a letter but not a value: resBigA is 2131363013, resBigA0
     * 2131364724 and resBigA1 2131365932.
     */
    public static int resBigA;
    public static int resBigA0;
    public static int resBigA1;
    public static int resBigB;
    public static int resBigB0;
    public static int resBigB1;
    public static int resBigC;
    public static int resBigC0;
    public static int resBigC1;
    public static int resBigD;
    public static int resBigD0;
    public static int resBigD1;
    public static int resBigE;
    public static int resBigE0;
    public static int resBigE1;
    public static int resBigF;
    public static int resBigF0;
    public static int resBigF1;
    public static int resBigG;
    public static int resBigG0;
    public static int resBigG1;
    public static int resBigH;
    public static int resBigH0;
    public static int resBigH1;
    public static int resBigI;
    public static int resBigI0;
    public static int resBigI1;
    public static int resBigJ;
    public static int resBigJ0;
    public static int resBigJ1;
    public static int resBigK;
    public static int resBigK0;
    public static int resBigK1;
    /**
     * From L onward the Big family has no 1 form, so resBigL1 and later such names do not exist
     * here.
     */
    public static int resBigL;
    public static int resBigL0;
    public static int resBigM;
    public static int resBigM0;
    public static int resBigN;
    public static int resBigN0;
    public static int resBigO;
    public static int resBigO0;
    public static int resBigP;
    public static int resBigP0;
    public static int resBigQ;
    public static int resBigQ0;
    public static int resBigR;
    public static int resBigR0;
    public static int resBigS;
    public static int resBigS0;
    public static int resBigT;
    public static int resBigT0;
    public static int resBigU;
    public static int resBigU0;
    public static int resBigV;
    public static int resBigV0;
    public static int resBigW;
    public static int resBigW0;
    public static int resBigX;
    public static int resBigX0;
    public static int resBigY;
    public static int resBigY0;
    public static int resBigZ;
    public static int resBigZ0;
    /**
     * Small fields are declared after Big ones but hold lower values: resSmallZ is 2131362880,
     * below resBigA at 2131363013.
     */
    public static int resSmallA;
    public static int resSmallA0;
    public static int resSmallA1;
    public static int resSmallB;
    public static int resSmallB0;
    public static int resSmallB1;
    public static int resSmallC;
    public static int resSmallC0;
    public static int resSmallC1;
    public static int resSmallD;
    public static int resSmallD0;
    public static int resSmallD1;
    public static int resSmallE;
    public static int resSmallE0;
    public static int resSmallE1;
    public static int resSmallF;
    public static int resSmallF0;
    public static int resSmallF1;
    public static int resSmallG;
    public static int resSmallG0;
    public static int resSmallG1;
    public static int resSmallH;
    public static int resSmallH0;
    public static int resSmallH1;
    public static int resSmallI;
    public static int resSmallI0;
    public static int resSmallI1;
    public static int resSmallJ;
    public static int resSmallJ0;
    public static int resSmallJ1;
    public static int resSmallK;
    public static int resSmallK0;
    public static int resSmallK1;
    public static int resSmallL;
    public static int resSmallL0;
    public static int resSmallL1;
    public static int resSmallM;
    public static int resSmallM0;
    public static int resSmallM1;
    public static int resSmallN;
    public static int resSmallN0;
    public static int resSmallN1;
    public static int resSmallO;
    public static int resSmallO0;
    public static int resSmallO1;
    public static int resSmallP;
    public static int resSmallP0;
    public static int resSmallP1;
    public static int resSmallQ;
    public static int resSmallQ0;
    public static int resSmallQ1;
    public static int resSmallR;
    public static int resSmallR0;
    public static int resSmallR1;
    public static int resSmallS;
    public static int resSmallS0;
    public static int resSmallS1;
    public static int resSmallT;
    public static int resSmallT0;
    public static int resSmallT1;
    public static int resSmallU;
    public static int resSmallU0;
    public static int resSmallU1;
    public static int resSmallV;
    public static int resSmallV0;
    public static int resSmallV1;
    public static int resSmallW;
    public static int resSmallW0;
    public static int resSmallW1;
    public static int resSmallX;
    public static int resSmallX0;
    public static int resSmallX1;
    public static int resSmallY;
    public static int resSmallY0;
    public static int resSmallY1;
    public static int resSmallZ;
    public static int resSmallZ0;
    /**
     * resSmallZ1 is the last declared letter field; the static block below has exactly one
     * assignment for each of the 141 fields.
     */
    public static int resSmallZ1;


    static {
        // The JVM runs this block once, on the first read of any field, and other threads reading
        // meanwhile wait until it finishes. Taken in the order Small, Big, Small0, Big0, Small1,
        // Big1, the 141 values rise strictly, so none repeats within this class. For example,
        // resBigZ is 2131363894 and resSmallA0 follows at 2131363895.
        resBigA = 2131363013;
        resBigA0 = 2131364724;
        resBigA1 = 2131365932;
        resBigB = 2131363032;
        resBigB0 = 2131364774;
        resBigB1 = 2131365933;
        resBigC = 2131363034;
        resBigC0 = 2131364775;
        resBigC1 = 2131365939;
        resBigD = 2131363230;
        // resBigD0 holds the same value as ResourcesGroup10.resBigX; the fields are separate, so
        // reassigning one leaves the other unchanged.
        resBigD0 = 2131364778;
        resBigD1 = 2131365953;
        resBigE = 2131363242;
        resBigE0 = 2131364787;
        resBigE1 = 2131365956;
        // Same value as ResourcesGroup10.resSmallK, held in a separate field.
        resBigF = 2131363294;
        resBigF0 = 2131364835;
        resBigF1 = 2131365982;
        resBigG = 2131363312;
        resBigG0 = 2131364837;
        resBigG1 = 2131365986;
        resBigH = 2131363481;
        resBigH0 = 2131364838;
        resBigH1 = 2131366008;
        resBigI = 2131363532;
        resBigI0 = 2131364839;
        resBigI1 = 2131366054;
        resBigJ = 2131363533;
        resBigJ0 = 2131365033;
        resBigJ1 = 2131366055;
        resBigK = 2131363537;
        resBigK0 = 2131365101;
        resBigK1 = 2131366056;
        resBigL = 2131363538;
        resBigL0 = 2131365102;
        resBigM = 2131363540;
        resBigM0 = 2131365114;
        resBigN = 2131363582;
        resBigN0 = 2131365175;
        resBigO = 2131363584;
        resBigO0 = 2131365218;
        resBigP = 2131363719;
        resBigP0 = 2131365224;
        resBigQ = 2131363720;
        resBigQ0 = 2131365226;
        resBigR = 2131363721;
        resBigR0 = 2131365306;
        resBigS = 2131363750;
        resBigS0 = 2131365309;
        resBigT = 2131363758;
        resBigT0 = 2131365337;
        resBigU = 2131363791;
        // resBigU0 equals ResourcesGroup10.resSmallL0 in value.
        resBigU0 = 2131365340;
        resBigV = 2131363806;
        resBigV0 = 2131365343;
        resBigW = 2131363820;
        resBigW0 = 2131365368;
        resBigX = 2131363821;
        resBigX0 = 2131365369;
        resBigY = 2131363822;
        resBigY0 = 2131365372;
        resBigZ = 2131363894;
        resBigZ0 = 2131365373;
        // The Small assignments come after all Big ones, matching declaration order; each line
        // sets only its own field, so the order does not change any stored value.
        resSmallA = 2131361915;
        resSmallA0 = 2131363895;
        resSmallA1 = 2131365375;
        resSmallB = 2131361984;
        resSmallB0 = 2131363921;
        // resSmallB1 equals ResourcesGroup10.resSmallR0 in value.
        resSmallB1 = 2131365379;
        resSmallC = 2131361985;
        resSmallC0 = 2131363925;
        resSmallC1 = 2131365391;
        resSmallD = 2131361994;
        resSmallD0 = 2131363936;
        resSmallD1 = 2131365403;
        resSmallE = 2131361995;
        resSmallE0 = 2131363962;
        resSmallE1 = 2131365414;
        resSmallF = 2131361996;
        resSmallF0 = 2131363986;
        resSmallF1 = 2131365417;
        resSmallG = 2131362015;
        resSmallG0 = 2131364004;
        // resSmallG1 equals ResourcesGroup10.resSmallW0 in value.
        resSmallG1 = 2131365516;
        resSmallH = 2131362186;
        resSmallH0 = 2131364234;
        resSmallH1 = 2131365519;
        resSmallI = 2131362207;
        resSmallI0 = 2131364242;
        resSmallI1 = 2131365538;
        resSmallJ = 2131362356;
        resSmallJ0 = 2131364243;
        resSmallJ1 = 2131365539;
        resSmallK = 2131362381;
        resSmallK0 = 2131364244;
        resSmallK1 = 2131365540;
        resSmallL = 2131362382;
        resSmallL0 = 2131364245;
        resSmallL1 = 2131365541;
        // resSmallK through resSmallP take six consecutive base values, 2131362381 to 2131362386.
        resSmallM = 2131362383;
        resSmallM0 = 2131364246;
        resSmallM1 = 2131365545;
        resSmallN = 2131362384;
        resSmallN0 = 2131364247;
        resSmallN1 = 2131365546;
        resSmallO = 2131362385;
        resSmallO0 = 2131364250;
        resSmallO1 = 2131365631;
        resSmallP = 2131362386;
        // resSmallP0 equals ResourcesGroup10.resBigS in value.
        resSmallP0 = 2131364251;
        resSmallP1 = 2131365641;
        resSmallQ = 2131362513;
        resSmallQ0 = 2131364253;
        resSmallQ1 = 2131365649;
        resSmallR = 2131362542;
        resSmallR0 = 2131364268;
        resSmallR1 = 2131365691;
        resSmallS = 2131362570;
        resSmallS0 = 2131364346;
        resSmallS1 = 2131365692;
        resSmallT = 2131362703;
        resSmallT0 = 2131364349;
        resSmallT1 = 2131365693;
        resSmallU = 2131362725;
        resSmallU0 = 2131364389;
        resSmallU1 = 2131365694;
        resSmallV = 2131362752;
        resSmallV0 = 2131364393;
        resSmallV1 = 2131365695;
        resSmallW = 2131362758;
        resSmallW0 = 2131364423;
        resSmallW1 = 2131365696;
        resSmallX = 2131362781;
        resSmallX0 = 2131364437;
        resSmallX1 = 2131365844;
        resSmallY = 2131362782;
        resSmallY0 = 2131364438;
        resSmallY1 = 2131365923;
        resSmallZ = 2131362880;
        resSmallZ0 = 2131364622;
        // resSmallZ1 is 2131365931, one below resBigA1 at 2131365932, which closes the ascending
        // run described above.
        resSmallZ1 = 2131365931;
    }

    /** Under the names the moment screens read. */
    public static final int noMoreDataText = R.id.no_more_data_text;
    /**
     * Set after the static block because it is declared after it; being final, it cannot be
     * reassigned, unlike the letter-named fields.
     */
    public static final int textItemText = R.id.text_item_text;
}
