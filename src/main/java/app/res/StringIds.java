package app.res;

/**
 * Public static, non-final ints, so they cannot be switch case labels and can be reassigned.
 * Lower-case A to Z rise strictly, not contiguously, from 2132018591 to 2132018668. Upper-case
 * names stop at V: 22 fields rising from 2132018670 to 2132018721, all above the lower-case run.
 */
public final class StringIds {
    public static int stringUpperA = 2132018670;
    public static int stringUpperB = 2132018672;
    public static int stringUpperC = 2132018674;
    public static int stringUpperD = 2132018675;
    public static int stringUpperE = 2132018677;
    public static int stringUpperF = 2132018678;
    public static int stringUpperG = 2132018680;
    public static int stringUpperH = 2132018684;
    public static int stringUpperI = 2132018686;
    public static int stringUpperJ = 2132018689;
    public static int stringUpperK = 2132018690;
    public static int stringUpperL = 2132018691;
    public static int stringUpperM = 2132018693;
    public static int stringUpperN = 2132018695;
    public static int stringUpperO = 2132018698;
    public static int stringUpperP = 2132018699;
    public static int stringUpperQ = 2132018700;
    public static int stringUpperR = 2132018706;
    public static int stringUpperS = 2132018708;
    public static int stringUpperT = 2132018718;
    public static int stringUpperU = 2132018719;
    public static int stringUpperV = 2132018721;
    public static int stringLowerA = 2132018591;
    public static int stringLowerB = 2132018595;
    public static int stringLowerC = 2132018598;
    public static int stringLowerD = 2132018604;
    public static int stringLowerE = 2132018605;
    public static int stringLowerF = 2132018606;
    public static int stringLowerG = 2132018607;
    public static int stringLowerH = 2132018608;
    public static int stringLowerI = 2132018609;
    public static int stringLowerJ = 2132018610;
    public static int stringLowerK = 2132018613;
    public static int stringLowerL = 2132018615;
    public static int stringLowerM = 2132018620;
    public static int stringLowerN = 2132018623;
    public static int stringLowerO = 2132018624;
    public static int stringLowerP = 2132018635;
    public static int stringLowerQ = 2132018639;
    public static int stringLowerR = 2132018643;
    public static int stringLowerS = 2132018644;
    public static int stringLowerT = 2132018648;
    public static int stringLowerU = 2132018650;
    public static int stringLowerV = 2132018657;
    public static int stringLowerW = 2132018663;
    public static int stringLowerX = 2132018665;
    public static int stringLowerY = 2132018666;
    public static int stringLowerZ = 2132018668;
}
