/*
 * Holds 104 letter-named resource ids in mutable public static ints: every letter A to Z has a
 * resBig and a resSmall field, each paired with a 0 form. One static block sets every field the
 * first time any field is read. None is final, so readers fetch the values at runtime. Several
 * values equal ones held by ResourcesGroup4, but each class keeps its own fields.
 */
package app.resources.extra;

/**
 * @Description R文件映射
 */
public final class ResourcesGroup10 {

    /**
     * resBigA is 2131363852 and resBigA0 2131365734; every 0 form in this class is larger than
     * every base value, since the smallest, resSmallA0 at 2131365286, exceeds resBigZ at
     * 2131365184.
     */
    public static int resBigA;
    public static int resBigA0;
    public static int resBigB;
    public static int resBigB0;
    public static int resBigC;
    public static int resBigC0;
    public static int resBigD;
    public static int resBigD0;
    public static int resBigE;
    public static int resBigE0;
    public static int resBigF;
    public static int resBigF0;
    public static int resBigG;
    public static int resBigG0;
    public static int resBigH;
    public static int resBigH0;
    public static int resBigI;
    public static int resBigI0;
    public static int resBigJ;
    public static int resBigJ0;
    public static int resBigK;
    public static int resBigK0;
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
     * Small fields follow Big ones in declaration but hold lower values: resSmallZ is 2131363669,
     * below resBigA at 2131363852.
     */
    public static int resSmallA;
    public static int resSmallA0;
    public static int resSmallB;
    public static int resSmallB0;
    public static int resSmallC;
    public static int resSmallC0;
    public static int resSmallD;
    public static int resSmallD0;
    public static int resSmallE;
    public static int resSmallE0;
    public static int resSmallF;
    public static int resSmallF0;
    public static int resSmallG;
    public static int resSmallG0;
    public static int resSmallH;
    public static int resSmallH0;
    public static int resSmallI;
    public static int resSmallI0;
    public static int resSmallJ;
    public static int resSmallJ0;
    public static int resSmallK;
    public static int resSmallK0;
    public static int resSmallL;
    public static int resSmallL0;
    public static int resSmallM;
    public static int resSmallM0;
    public static int resSmallN;
    public static int resSmallN0;
    public static int resSmallO;
    public static int resSmallO0;
    public static int resSmallP;
    public static int resSmallP0;
    public static int resSmallQ;
    public static int resSmallQ0;
    public static int resSmallR;
    public static int resSmallR0;
    public static int resSmallS;
    public static int resSmallS0;
    public static int resSmallT;
    public static int resSmallT0;
    public static int resSmallU;
    public static int resSmallU0;
    public static int resSmallV;
    public static int resSmallV0;
    public static int resSmallW;
    public static int resSmallW0;
    public static int resSmallX;
    public static int resSmallX0;
    public static int resSmallY;
    public static int resSmallY0;
    public static int resSmallZ;
    /**
     * resSmallZ0 is the last of the 104 fields; the static block has exactly one assignment for
     * each.
     */
    public static int resSmallZ0;


    static {
        // Read in the order Small, Big, Small0, Big0, the 104 values rise strictly, so none
        // repeats inside this class. For example, resBigZ is 2131365184 and resSmallA0 at
        // 2131365286 comes next.
        resBigA = 2131363852;
        resBigA0 = 2131365734;
        resBigB = 2131363868;
        resBigB0 = 2131365806;
        resBigC = 2131363878;
        resBigC0 = 2131365809;
        resBigD = 2131363882;
        resBigD0 = 2131365836;
        resBigE = 2131363890;
        resBigE0 = 2131365850;
        resBigF = 2131363922;
        resBigF0 = 2131365959;
        resBigG = 2131363930;
        resBigG0 = 2131365972;
        // resBigG and resBigH hold adjacent values, 2131363930 and 2131363931, as do their 0
        // forms, 2131365972 and 2131365973.
        resBigH = 2131363931;
        resBigH0 = 2131365973;
        resBigI = 2131363940;
        resBigI0 = 2131365974;
        resBigJ = 2131363942;
        resBigJ0 = 2131365983;
        resBigK = 2131363949;
        resBigK0 = 2131365991;
        resBigL = 2131363951;
        resBigL0 = 2131365992;
        resBigM = 2131363961;
        resBigM0 = 2131365996;
        resBigN = 2131363966;
        resBigN0 = 2131365998;
        resBigO = 2131363971;
        resBigO0 = 2131366009;
        resBigP = 2131363974;
        resBigP0 = 2131366011;
        resBigQ = 2131363989;
        resBigQ0 = 2131366020;
        resBigR = 2131364013;
        resBigR0 = 2131366021;
        // resBigS holds the same value as ResourcesGroup4.resSmallP0, in a separate field.
        resBigS = 2131364251;
        resBigS0 = 2131366029;
        resBigT = 2131364418;
        resBigT0 = 2131366030;
        resBigU = 2131364424;
        resBigU0 = 2131366031;
        resBigV = 2131364428;
        resBigV0 = 2131366033;
        resBigW = 2131364643;
        resBigW0 = 2131366034;
        // resBigX holds the same value as ResourcesGroup4.resBigD0; reassigning either leaves the
        // other as it was.
        resBigX = 2131364778;
        resBigX0 = 2131366035;
        resBigY = 2131365006;
        resBigY0 = 2131366036;
        resBigZ = 2131365184;
        resBigZ0 = 2131366049;
        // Small assignments begin after all Big ones, mirroring declaration order; each line sets
        // only its own field, so reordering them would not change any value.
        resSmallA = 2131361975;
        resSmallA0 = 2131365286;
        resSmallB = 2131362266;
        resSmallB0 = 2131365310;
        resSmallC = 2131362299;
        resSmallC0 = 2131365312;
        resSmallD = 2131362480;
        resSmallD0 = 2131365313;
        resSmallE = 2131362503;
        resSmallE0 = 2131365316;
        resSmallF = 2131362506;
        resSmallF0 = 2131365318;
        resSmallG = 2131362753;
        resSmallG0 = 2131365320;
        resSmallH = 2131362892;
        resSmallH0 = 2131365321;
        resSmallI = 2131362893;
        resSmallI0 = 2131365322;
        resSmallJ = 2131363136;
        resSmallJ0 = 2131365325;
        // resSmallK equals ResourcesGroup4.resBigF in value.
        resSmallK = 2131363294;
        resSmallK0 = 2131365326;
        resSmallL = 2131363319;
        // resSmallL0 equals ResourcesGroup4.resBigU0 in value.
        resSmallL0 = 2131365340;
        resSmallM = 2131363487;
        resSmallM0 = 2131365350;
        resSmallN = 2131363495;
        resSmallN0 = 2131365352;
        resSmallO = 2131363500;
        resSmallO0 = 2131365359;
        resSmallP = 2131363502;
        resSmallP0 = 2131365360;
        resSmallQ = 2131363513;
        resSmallQ0 = 2131365361;
        resSmallR = 2131363514;
        // resSmallR0 equals ResourcesGroup4.resSmallB1 in value.
        resSmallR0 = 2131365379;
        resSmallS = 2131363516;
        resSmallS0 = 2131365380;
        // resSmallS, resSmallT and resSmallU take the consecutive values 2131363516 to 2131363518.
        resSmallT = 2131363517;
        resSmallT0 = 2131365389;
        resSmallU = 2131363518;
        resSmallU0 = 2131365447;
        resSmallV = 2131363521;
        resSmallV0 = 2131365494;
        resSmallW = 2131363524;
        // resSmallW0 equals ResourcesGroup4.resSmallG1 in value.
        resSmallW0 = 2131365516;
        resSmallX = 2131363535;
        resSmallX0 = 2131365534;
        resSmallY = 2131363539;
        resSmallY0 = 2131365591;
        resSmallZ = 2131363669;
        // resSmallZ0 is 2131365710, the largest Small value, still below resBigA0 at 2131365734.
        resSmallZ0 = 2131365710;
    }
}
