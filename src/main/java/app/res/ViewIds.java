/*
 * Exposes view ids as public static int fields in two blocks. The first holds literal ints named
 * viewUpper or viewLower plus a letter and an optional digit. The rest are copied when the class
 * is initialized, mostly from the app's R.id and two from the Material Components library's R.
 * Callers read a field by name wherever a view id is expected, such as a lookup in an inflated
 * tree. No field is final, so a reassignment changes what every later reader sees. Three pairs of
 * named fields read the same R entry.
 */
package app.res;

import com.pelvinix.ixradex.R;

/**
 * Has only static fields and no declared constructor, so Java gives a public no-argument one. An
 * instance adds nothing, since no field belongs to an instance.
 */
public final class ViewIds {
    /**
     * Read in the order viewLowerA..Z, viewUpperA..Z, viewLowerA0..Z0, viewUpperA0..Z0, and so on
     * through suffix 5, then viewLowerA6..X6, each literal is larger than the one before it. So no
     * two lettered fields share a value, and a new field keeps that property only if it fits that
     * order. Here viewUpperA to viewUpperZ are 2131362073 to 2131362098, one apart.
     */
    public static int viewUpperA = 2131362073;
    /**
     * The unsuffixed and 0-suffixed uppercase runs are both 26 consecutive values, so viewUpperX0
     * = viewUpperX + 52 for every letter. For example, viewUpperA0 = 2131362073 + 52 = 2131362125,
     * one above viewLowerZ0.
     */
    public static int viewUpperA0 = 2131362125;
    /**
     * viewUpperA1 starts the uppercase 1 run at 2131362654, one above viewLowerZ1. The run is
     * consecutive up to viewUpperZ1 at 2131362679.
     */
    public static int viewUpperA1 = 2131362654;
    /**
     * In the suffix 2 run, A2 to E2 are consecutive from 2131362980. Then F2 jumps to 2131363137
     * and G2 to 2131363609, and G2 to V2 are one apart again up to 2131363624.
     */
    public static int viewUpperA2 = 2131362980;
    /**
     * viewUpperA3, at 2131363850, is one above viewLowerZ3. B3 and C3 then jump to 2131363948 and
     * 2131364259 before D3 to P3 run one apart, from 2131364467 to 2131364479.
     */
    public static int viewUpperA3 = 2131363850;
    /**
     * viewUpperA4 is 2131364612 and B4 is 2131364614, so 2131364613 has no field in this block.
     */
    public static int viewUpperA4 = 2131364612;
    /**
     * viewUpperA5 to viewUpperY5 are 2131365231 to 2131365255 with no gaps; only Z5 breaks the
     * step of one.
     */
    public static int viewUpperA5 = 2131365231;
    public static int viewUpperB = 2131362074;
    public static int viewUpperB0 = 2131362126;
    public static int viewUpperB1 = 2131362655;
    public static int viewUpperB2 = 2131362981;
    public static int viewUpperB3 = 2131363948;
    public static int viewUpperB4 = 2131364614;
    public static int viewUpperB5 = 2131365232;
    public static int viewUpperC = 2131362075;
    public static int viewUpperC0 = 2131362127;
    public static int viewUpperC1 = 2131362656;
    public static int viewUpperC2 = 2131362982;
    public static int viewUpperC3 = 2131364259;
    public static int viewUpperC4 = 2131364615;
    public static int viewUpperC5 = 2131365233;
    public static int viewUpperD = 2131362076;
    public static int viewUpperD0 = 2131362128;
    public static int viewUpperD1 = 2131362657;
    public static int viewUpperD2 = 2131362983;
    public static int viewUpperD3 = 2131364467;
    public static int viewUpperD4 = 2131364616;
    public static int viewUpperD5 = 2131365234;
    public static int viewUpperE = 2131362077;
    public static int viewUpperE0 = 2131362129;
    public static int viewUpperE1 = 2131362658;
    public static int viewUpperE2 = 2131362984;
    public static int viewUpperE3 = 2131364468;
    /**
     * viewUpperE4 is 2131364642, 26 above D4. F4 and G4 jump again before G4 to M4 run one apart
     * from 2131364697 to 2131364703.
     */
    public static int viewUpperE4 = 2131364642;
    public static int viewUpperE5 = 2131365235;
    public static int viewUpperF = 2131362078;
    public static int viewUpperF0 = 2131362130;
    public static int viewUpperF1 = 2131362659;
    public static int viewUpperF2 = 2131363137;
    public static int viewUpperF3 = 2131364469;
    public static int viewUpperF4 = 2131364685;
    public static int viewUpperF5 = 2131365236;
    public static int viewUpperG = 2131362079;
    public static int viewUpperG0 = 2131362131;
    public static int viewUpperG1 = 2131362660;
    public static int viewUpperG2 = 2131363609;
    public static int viewUpperG3 = 2131364470;
    public static int viewUpperG4 = 2131364697;
    public static int viewUpperG5 = 2131365237;
    public static int viewUpperH = 2131362080;
    public static int viewUpperH0 = 2131362132;
    public static int viewUpperH1 = 2131362661;
    public static int viewUpperH2 = 2131363610;
    public static int viewUpperH3 = 2131364471;
    public static int viewUpperH4 = 2131364698;
    public static int viewUpperH5 = 2131365238;
    public static int viewUpperI = 2131362081;
    public static int viewUpperI0 = 2131362133;
    public static int viewUpperI1 = 2131362662;
    public static int viewUpperI2 = 2131363611;
    public static int viewUpperI3 = 2131364472;
    public static int viewUpperI4 = 2131364699;
    public static int viewUpperI5 = 2131365239;
    public static int viewUpperJ = 2131362082;
    public static int viewUpperJ0 = 2131362134;
    public static int viewUpperJ1 = 2131362663;
    public static int viewUpperJ2 = 2131363612;
    public static int viewUpperJ3 = 2131364473;
    public static int viewUpperJ4 = 2131364700;
    public static int viewUpperJ5 = 2131365240;
    public static int viewUpperK = 2131362083;
    public static int viewUpperK0 = 2131362135;
    public static int viewUpperK1 = 2131362664;
    public static int viewUpperK2 = 2131363613;
    public static int viewUpperK3 = 2131364474;
    public static int viewUpperK4 = 2131364701;
    public static int viewUpperK5 = 2131365241;
    public static int viewUpperL = 2131362084;
    public static int viewUpperL0 = 2131362136;
    public static int viewUpperL1 = 2131362665;
    public static int viewUpperL2 = 2131363614;
    public static int viewUpperL3 = 2131364475;
    public static int viewUpperL4 = 2131364702;
    public static int viewUpperL5 = 2131365242;
    public static int viewUpperM = 2131362085;
    public static int viewUpperM0 = 2131362137;
    public static int viewUpperM1 = 2131362666;
    public static int viewUpperM2 = 2131363615;
    public static int viewUpperM3 = 2131364476;
    public static int viewUpperM4 = 2131364703;
    public static int viewUpperM5 = 2131365243;
    public static int viewUpperN = 2131362086;
    public static int viewUpperN0 = 2131362138;
    public static int viewUpperN1 = 2131362667;
    public static int viewUpperN2 = 2131363616;
    public static int viewUpperN3 = 2131364477;
    /**
     * viewUpperN4, at 2131364705, skips 2131364704. N4 to Q4 then run one apart before R4 jumps to
     * 2131364744.
     */
    public static int viewUpperN4 = 2131364705;
    public static int viewUpperN5 = 2131365244;
    public static int viewUpperO = 2131362087;
    public static int viewUpperO0 = 2131362139;
    public static int viewUpperO1 = 2131362668;
    public static int viewUpperO2 = 2131363617;
    public static int viewUpperO3 = 2131364478;
    public static int viewUpperO4 = 2131364706;
    public static int viewUpperO5 = 2131365245;
    public static int viewUpperP = 2131362088;
    public static int viewUpperP0 = 2131362140;
    public static int viewUpperP1 = 2131362669;
    public static int viewUpperP2 = 2131363618;
    public static int viewUpperP3 = 2131364479;
    public static int viewUpperP4 = 2131364707;
    public static int viewUpperP5 = 2131365246;
    public static int viewUpperQ = 2131362089;
    public static int viewUpperQ0 = 2131362141;
    public static int viewUpperQ1 = 2131362670;
    public static int viewUpperQ2 = 2131363619;
    /**
     * viewUpperQ3 jumps to 2131364554 after P3 at 2131364479. Q3 to Z3 are one apart, ending at
     * 2131364563, which is one below viewLowerA4.
     */
    public static int viewUpperQ3 = 2131364554;
    public static int viewUpperQ4 = 2131364708;
    public static int viewUpperQ5 = 2131365247;
    public static int viewUpperR = 2131362090;
    public static int viewUpperR0 = 2131362142;
    public static int viewUpperR1 = 2131362671;
    public static int viewUpperR2 = 2131363620;
    public static int viewUpperR3 = 2131364555;
    public static int viewUpperR4 = 2131364744;
    public static int viewUpperR5 = 2131365248;
    public static int viewUpperS = 2131362091;
    public static int viewUpperS0 = 2131362143;
    public static int viewUpperS1 = 2131362672;
    public static int viewUpperS2 = 2131363621;
    public static int viewUpperS3 = 2131364556;
    public static int viewUpperS4 = 2131364745;
    public static int viewUpperS5 = 2131365249;
    public static int viewUpperT = 2131362092;
    public static int viewUpperT0 = 2131362144;
    public static int viewUpperT1 = 2131362673;
    public static int viewUpperT2 = 2131363622;
    public static int viewUpperT3 = 2131364557;
    public static int viewUpperT4 = 2131364746;
    public static int viewUpperT5 = 2131365250;
    public static int viewUpperU = 2131362093;
    public static int viewUpperU0 = 2131362145;
    public static int viewUpperU1 = 2131362674;
    public static int viewUpperU2 = 2131363623;
    public static int viewUpperU3 = 2131364558;
    public static int viewUpperU4 = 2131364747;
    public static int viewUpperU5 = 2131365251;
    public static int viewUpperV = 2131362094;
    public static int viewUpperV0 = 2131362146;
    public static int viewUpperV1 = 2131362675;
    public static int viewUpperV2 = 2131363624;
    public static int viewUpperV3 = 2131364559;
    public static int viewUpperV4 = 2131364748;
    public static int viewUpperV5 = 2131365252;
    public static int viewUpperW = 2131362095;
    public static int viewUpperW0 = 2131362147;
    public static int viewUpperW1 = 2131362676;
    /**
     * viewUpperW2, at 2131363627, leaves two values unused after V2 at 2131363624. W2 to Z2 then
     * run one apart to 2131363630, just below viewLowerA3.
     */
    public static int viewUpperW2 = 2131363627;
    public static int viewUpperW3 = 2131364560;
    public static int viewUpperW4 = 2131364749;
    public static int viewUpperW5 = 2131365253;
    public static int viewUpperX = 2131362096;
    public static int viewUpperX0 = 2131362148;
    public static int viewUpperX1 = 2131362677;
    public static int viewUpperX2 = 2131363628;
    public static int viewUpperX3 = 2131364561;
    public static int viewUpperX4 = 2131364750;
    public static int viewUpperX5 = 2131365254;
    public static int viewUpperY = 2131362097;
    public static int viewUpperY0 = 2131362149;
    public static int viewUpperY1 = 2131362678;
    public static int viewUpperY2 = 2131363629;
    public static int viewUpperY3 = 2131364562;
    public static int viewUpperY4 = 2131364751;
    public static int viewUpperY5 = 2131365255;
    public static int viewUpperZ = 2131362098;
    public static int viewUpperZ0 = 2131362150;
    public static int viewUpperZ1 = 2131362679;
    public static int viewUpperZ2 = 2131363630;
    public static int viewUpperZ3 = 2131364563;
    public static int viewUpperZ4 = 2131364752;
    /**
     * viewUpperZ5 is 2131365259, four above Y5, and it is the last uppercase field. The next value
     * in the ordering is viewLowerA6 at 2131365267, so the numbers between them have no field.
     */
    public static int viewUpperZ5 = 2131365259;
    /**
     * viewLowerA, at 2131361995, is the smallest value in the literal block. B is 2131362000 and C
     * is 2131362049, after which D to Z climb one at a time to 2131362072, one below viewUpperA.
     */
    public static int viewLowerA = 2131361995;
    /**
     * viewLowerA0 to viewLowerZ0 are 2131362099 to 2131362124 with no gaps, filling the range
     * between viewUpperZ and viewUpperA0. So viewLowerX0 = viewUpperX + 26 for each letter, e.g.
     * 2131362073 + 26 = 2131362099 for A.
     */
    public static int viewLowerA0 = 2131362099;
    /**
     * viewLowerA1 to viewLowerI1 continue one apart from 2131362151, right after viewUpperZ0. J1
     * to N1 then spread out, and Q1 to Z1 are one apart again, from 2131362644 to 2131362653.
     */
    public static int viewLowerA1 = 2131362151;
    /**
     * viewLowerA2 to G2 run one apart from 2131362680. Gaps then open until T2 to Z2, which are
     * 2131362973 to 2131362979, one below viewUpperA2.
     */
    public static int viewLowerA2 = 2131362680;
    /**
     * viewLowerA3 to H3 run one apart from 2131363631 to 2131363638, and I3 skips to 2131363640.
     * The run ends at Z3, 2131363849, after wider gaps at W3, X3 and Y3.
     */
    public static int viewLowerA3 = 2131363631;
    /**
     * viewLowerA4 to E4 are 2131364564 to 2131364568, and F4, G4 and H4 step up unevenly. H4 to V4
     * are then 2131364592 to 2131364606 with no gaps.
     */
    public static int viewLowerA4 = 2131364564;
    /**
     * viewLowerA5 to viewLowerK5 are 2131364753 to 2131364763, directly after viewUpperZ4 at
     * 2131364752.
     */
    public static int viewLowerA5 = 2131364753;
    /**
     * Suffix 6 appears only on lowercase names, and only from A6 to X6. viewLowerY and viewLowerZ
     * stop at suffix 5, and no uppercase name has a 6, so 24 fields carry it.
     */
    public static int viewLowerA6 = 2131365267;
    public static int viewLowerB = 2131362000;
    public static int viewLowerB0 = 2131362100;
    public static int viewLowerB1 = 2131362152;
    public static int viewLowerB2 = 2131362681;
    public static int viewLowerB3 = 2131363632;
    public static int viewLowerB4 = 2131364565;
    public static int viewLowerB5 = 2131364754;
    public static int viewLowerB6 = 2131365390;
    public static int viewLowerC = 2131362049;
    public static int viewLowerC0 = 2131362101;
    public static int viewLowerC1 = 2131362153;
    public static int viewLowerC2 = 2131362682;
    public static int viewLowerC3 = 2131363633;
    public static int viewLowerC4 = 2131364566;
    public static int viewLowerC5 = 2131364755;
    public static int viewLowerC6 = 2131365415;
    public static int viewLowerD = 2131362050;
    public static int viewLowerD0 = 2131362102;
    public static int viewLowerD1 = 2131362154;
    public static int viewLowerD2 = 2131362683;
    public static int viewLowerD3 = 2131363634;
    public static int viewLowerD4 = 2131364567;
    public static int viewLowerD5 = 2131364756;
    public static int viewLowerD6 = 2131365634;
    public static int viewLowerE = 2131362051;
    public static int viewLowerE0 = 2131362103;
    public static int viewLowerE1 = 2131362155;
    public static int viewLowerE2 = 2131362684;
    public static int viewLowerE3 = 2131363635;
    public static int viewLowerE4 = 2131364568;
    public static int viewLowerE5 = 2131364757;
    public static int viewLowerE6 = 2131365635;
    public static int viewLowerF = 2131362052;
    public static int viewLowerF0 = 2131362104;
    public static int viewLowerF1 = 2131362156;
    public static int viewLowerF2 = 2131362685;
    public static int viewLowerF3 = 2131363636;
    public static int viewLowerF4 = 2131364575;
    public static int viewLowerF5 = 2131364758;
    public static int viewLowerF6 = 2131365688;
    public static int viewLowerG = 2131362053;
    public static int viewLowerG0 = 2131362105;
    public static int viewLowerG1 = 2131362157;
    public static int viewLowerG2 = 2131362686;
    public static int viewLowerG3 = 2131363637;
    public static int viewLowerG4 = 2131364589;
    public static int viewLowerG5 = 2131364759;
    public static int viewLowerG6 = 2131365689;
    public static int viewLowerH = 2131362054;
    public static int viewLowerH0 = 2131362106;
    public static int viewLowerH1 = 2131362158;
    public static int viewLowerH2 = 2131362696;
    public static int viewLowerH3 = 2131363638;
    public static int viewLowerH4 = 2131364592;
    public static int viewLowerH5 = 2131364760;
    public static int viewLowerH6 = 2131365732;
    public static int viewLowerI = 2131362055;
    public static int viewLowerI0 = 2131362107;
    public static int viewLowerI1 = 2131362159;
    public static int viewLowerI2 = 2131362705;
    public static int viewLowerI3 = 2131363640;
    public static int viewLowerI4 = 2131364593;
    public static int viewLowerI5 = 2131364761;
    public static int viewLowerI6 = 2131365733;
    public static int viewLowerJ = 2131362056;
    public static int viewLowerJ0 = 2131362108;
    /**
     * viewLowerJ1 jumps to 2131362257, 98 above viewLowerI1. K1, L1, M1 and N1 are also spread far
     * apart.
     */
    public static int viewLowerJ1 = 2131362257;
    public static int viewLowerJ2 = 2131362706;
    public static int viewLowerJ3 = 2131363641;
    public static int viewLowerJ4 = 2131364594;
    public static int viewLowerJ5 = 2131364762;
    public static int viewLowerJ6 = 2131365739;
    public static int viewLowerK = 2131362057;
    public static int viewLowerK0 = 2131362109;
    public static int viewLowerK1 = 2131362437;
    public static int viewLowerK2 = 2131362708;
    public static int viewLowerK3 = 2131363642;
    public static int viewLowerK4 = 2131364595;
    public static int viewLowerK5 = 2131364763;
    public static int viewLowerK6 = 2131365747;
    public static int viewLowerL = 2131362058;
    public static int viewLowerL0 = 2131362110;
    public static int viewLowerL1 = 2131362479;
    public static int viewLowerL2 = 2131362709;
    public static int viewLowerL3 = 2131363643;
    public static int viewLowerL4 = 2131364596;
    public static int viewLowerL5 = 2131364788;
    public static int viewLowerL6 = 2131365750;
    public static int viewLowerM = 2131362059;
    public static int viewLowerM0 = 2131362111;
    public static int viewLowerM1 = 2131362508;
    public static int viewLowerM2 = 2131362710;
    public static int viewLowerM3 = 2131363644;
    public static int viewLowerM4 = 2131364597;
    /**
     * viewLowerM5 jumps from L5's 2131364788 to 2131365175. N5 to V5 are then one apart, from
     * 2131365190 to 2131365198.
     */
    public static int viewLowerM5 = 2131365175;
    public static int viewLowerM6 = 2131365751;
    public static int viewLowerN = 2131362060;
    public static int viewLowerN0 = 2131362112;
    public static int viewLowerN1 = 2131362572;
    public static int viewLowerN2 = 2131362711;
    public static int viewLowerN3 = 2131363645;
    public static int viewLowerN4 = 2131364598;
    public static int viewLowerN5 = 2131365190;
    public static int viewLowerN6 = 2131365802;
    public static int viewLowerO = 2131362061;
    public static int viewLowerO0 = 2131362113;
    public static int viewLowerO1 = 2131362573;
    public static int viewLowerO2 = 2131362712;
    public static int viewLowerO3 = 2131363646;
    public static int viewLowerO4 = 2131364599;
    public static int viewLowerO5 = 2131365191;
    public static int viewLowerO6 = 2131365832;
    public static int viewLowerP = 2131362062;
    public static int viewLowerP0 = 2131362114;
    public static int viewLowerP1 = 2131362574;
    public static int viewLowerP2 = 2131362713;
    public static int viewLowerP3 = 2131363647;
    public static int viewLowerP4 = 2131364600;
    public static int viewLowerP5 = 2131365192;
    public static int viewLowerP6 = 2131365889;
    public static int viewLowerQ = 2131362063;
    public static int viewLowerQ0 = 2131362115;
    public static int viewLowerQ1 = 2131362644;
    public static int viewLowerQ2 = 2131362783;
    public static int viewLowerQ3 = 2131363648;
    public static int viewLowerQ4 = 2131364601;
    public static int viewLowerQ5 = 2131365193;
    public static int viewLowerQ6 = 2131365901;
    public static int viewLowerR = 2131362064;
    public static int viewLowerR0 = 2131362116;
    public static int viewLowerR1 = 2131362645;
    public static int viewLowerR2 = 2131362823;
    public static int viewLowerR3 = 2131363649;
    public static int viewLowerR4 = 2131364602;
    public static int viewLowerR5 = 2131365194;
    /**
     * viewLowerR6 is 2131366007. S6 to X6 follow at 2131366102 to 2131366107 with no gaps.
     */
    public static int viewLowerR6 = 2131366007;
    public static int viewLowerS = 2131362065;
    public static int viewLowerS0 = 2131362117;
    public static int viewLowerS1 = 2131362646;
    public static int viewLowerS2 = 2131362824;
    public static int viewLowerS3 = 2131363650;
    public static int viewLowerS4 = 2131364603;
    public static int viewLowerS5 = 2131365195;
    public static int viewLowerS6 = 2131366102;
    public static int viewLowerT = 2131362066;
    public static int viewLowerT0 = 2131362118;
    public static int viewLowerT1 = 2131362647;
    public static int viewLowerT2 = 2131362973;
    public static int viewLowerT3 = 2131363651;
    public static int viewLowerT4 = 2131364604;
    public static int viewLowerT5 = 2131365196;
    public static int viewLowerT6 = 2131366103;
    public static int viewLowerU = 2131362067;
    public static int viewLowerU0 = 2131362119;
    public static int viewLowerU1 = 2131362648;
    public static int viewLowerU2 = 2131362974;
    public static int viewLowerU3 = 2131363652;
    public static int viewLowerU4 = 2131364605;
    public static int viewLowerU5 = 2131365197;
    public static int viewLowerU6 = 2131366104;
    public static int viewLowerV = 2131362068;
    public static int viewLowerV0 = 2131362120;
    public static int viewLowerV1 = 2131362649;
    public static int viewLowerV2 = 2131362975;
    public static int viewLowerV3 = 2131363653;
    public static int viewLowerV4 = 2131364606;
    public static int viewLowerV5 = 2131365198;
    public static int viewLowerV6 = 2131366105;
    public static int viewLowerW = 2131362069;
    public static int viewLowerW0 = 2131362121;
    public static int viewLowerW1 = 2131362650;
    public static int viewLowerW2 = 2131362976;
    public static int viewLowerW3 = 2131363658;
    public static int viewLowerW4 = 2131364608;
    public static int viewLowerW5 = 2131365201;
    public static int viewLowerW6 = 2131366106;
    public static int viewLowerX = 2131362070;
    public static int viewLowerX0 = 2131362122;
    public static int viewLowerX1 = 2131362651;
    public static int viewLowerX2 = 2131362977;
    public static int viewLowerX3 = 2131363715;
    public static int viewLowerX4 = 2131364609;
    public static int viewLowerX5 = 2131365228;
    /**
     * viewLowerX6, at 2131366107, is the largest value in the literal block and the last in its
     * ordering, though not the last lettered line in the source.
     */
    public static int viewLowerX6 = 2131366107;
    public static int viewLowerY = 2131362071;
    public static int viewLowerY0 = 2131362123;
    public static int viewLowerY1 = 2131362652;
    public static int viewLowerY2 = 2131362978;
    public static int viewLowerY3 = 2131363824;
    public static int viewLowerY4 = 2131364610;
    public static int viewLowerY5 = 2131365229;
    public static int viewLowerZ = 2131362072;
    public static int viewLowerZ0 = 2131362124;
    public static int viewLowerZ1 = 2131362653;
    public static int viewLowerZ2 = 2131362979;
    public static int viewLowerZ3 = 2131363849;
    public static int viewLowerZ4 = 2131364611;
    /**
     * viewLowerZ5, at 2131365230, is one below viewUpperA5. It ends the literal block in source
     * order but sits mid-way in value order.
     */
    public static int viewLowerZ5 = 2131365230;

    /** The ids the app.ui.binding5 bindings look up; each is the R.id entry of the same name. */
    public static int bannerLabel = R.id.bannerLabel;
    public static int bannerIcon = R.id.bannerIcon;
    public static int bannerTitle = R.id.bannerTitle;
    public static int bannerSubtitle = R.id.bannerSubtitle;
    public static int bannerActionButton = R.id.bannerActionButton;
    public static int bannerFrame = R.id.bannerFrame;
    /**
     * The chatMessage ids form one run here. Two more, chatMessagePayMethodsChangeFl and
     * chatMessagePayMethodsChangeBt, appear further down next to the bottom sheet id.
     */
    public static int chatMessageTitleText = R.id.chatMessageTitleText;
    public static int chatMessageText = R.id.chatMessageText;
    public static int chatMessageContentFrame = R.id.chatMessageContentFrame;
    public static int chatMessageAvatarImage = R.id.chatMessageAvatarImage;
    public static int chatMessageTimeText = R.id.chatMessageTimeText;
    public static int chatMessageStatusImage = R.id.chatMessageStatusImage;
    public static int contentPanelLabel = R.id.contentPanelLabel;
    public static int contentPanelIcon = R.id.contentPanelIcon;
    public static int contentPanelImage = R.id.contentPanelImage;
    public static int contentPanelPrimaryButton = R.id.contentPanelPrimaryButton;
    public static int contentPanelRow = R.id.contentPanelRow;
    public static int contentPanelBadge = R.id.contentPanelBadge;
    public static int contentPanelTitle = R.id.contentPanelTitle;
    public static int contentPanelSecondaryButton = R.id.contentPanelSecondaryButton;
    public static int contentPanelSubtitle = R.id.contentPanelSubtitle;
    public static int contentPanelDescription = R.id.contentPanelDescription;
    public static int contentPanelHint = R.id.contentPanelHint;
    public static int contentPanelInfo = R.id.contentPanelInfo;
    public static int contentPanelNote = R.id.contentPanelNote;
    public static int detailPanelLabel = R.id.detailPanelLabel;
    public static int detailPanelIcon = R.id.detailPanelIcon;
    public static int detailPanelImage = R.id.detailPanelImage;
    public static int detailPanelBadge = R.id.detailPanelBadge;
    public static int detailPanelTitle = R.id.detailPanelTitle;
    public static int detailPanelSubtitle = R.id.detailPanelSubtitle;
    public static int detailPanelMark = R.id.detailPanelMark;
    public static int detailPanelActionButton = R.id.detailPanelActionButton;
    public static int detailPanelDivider = R.id.detailPanelDivider;
    public static int dialogActionConfirmButton = R.id.dialogActionConfirmButton;
    public static int dialogActionCloseButton = R.id.dialogActionCloseButton;
    public static int dialogActionTitleText = R.id.dialogActionTitleText;
    public static int dialogActionMessageText = R.id.dialogActionMessageText;
    public static int dividerTitleDivider = R.id.dividerTitleDivider;
    public static int dividerTitleTitle = R.id.dividerTitleTitle;
    public static int effectCardIcon = R.id.effectCardIcon;
    public static int effectCardImage = R.id.effectCardImage;
    public static int effectCardTitle = R.id.effectCardTitle;
    public static int effectCardBadge = R.id.effectCardBadge;
    public static int effectCardPlayer = R.id.effectCardPlayer;
    public static int effectCardSubtitle = R.id.effectCardSubtitle;
    public static int effectPlayerView = R.id.effectPlayerView;
    public static int effectPlayerHintText = R.id.effectPlayerHintText;
    public static int effectPlayerOverlay = R.id.effectPlayerOverlay;
    /**
     * form_icon_image through form_loading_view keep snake-case names that match their R.id
     * spelling. toolbar_layout, value_text, the two state texts and note_text sit inside this run
     * without the form_ prefix.
     */
    public static int form_icon_image = R.id.form_icon_image;
    public static int form_content_layout = R.id.form_content_layout;
    public static int form_state_layout = R.id.form_state_layout;
    public static int form_input_edit = R.id.form_input_edit;
    public static int form_action_image = R.id.form_action_image;
    public static int toolbar_layout = R.id.toolbar_layout;
    public static int form_label_text = R.id.form_label_text;
    public static int form_badge_image = R.id.form_badge_image;
    public static int form_footer_layout = R.id.form_footer_layout;
    public static int value_text = R.id.value_text;
    public static int primary_state_text = R.id.primary_state_text;
    public static int secondary_state_text = R.id.secondary_state_text;
    public static int note_text = R.id.note_text;
    public static int form_loading_view = R.id.form_loading_view;
    public static int frameContainerTitle = R.id.frameContainerTitle;
    public static int frameContainerIcon = R.id.frameContainerIcon;
    public static int frameContainerFrame = R.id.frameContainerFrame;
    public static int imageOverlayDivider = R.id.imageOverlayDivider;
    public static int imageOverlayLeftImage = R.id.imageOverlayLeftImage;
    public static int imageOverlayRightImage = R.id.imageOverlayRightImage;
    /**
     * back_image through trailing_text carry no layout prefix, so the name alone does not say
     * which layout declares the view. findViewById with such an id returns null when the searched
     * tree lacks it.
     */
    public static int back_image = R.id.back_image;
    public static int content_layout = R.id.content_layout;
    public static int icon_image = R.id.icon_image;
    public static int title_text = R.id.title_text;
    public static int subtitle_text = R.id.subtitle_text;
    public static int loading_view = R.id.loading_view;
    public static int detail_text = R.id.detail_text;
    public static int panel_layout = R.id.panel_layout;
    public static int panel_text = R.id.panel_text;
    public static int input_edit = R.id.input_edit;
    public static int divider_view = R.id.divider_view;
    public static int helper_text = R.id.helper_text;
    public static int state_text = R.id.state_text;
    public static int footer_text = R.id.footer_text;
    public static int input_hint_text = R.id.input_hint_text;
    public static int second_input_edit = R.id.second_input_edit;
    public static int second_divider_view = R.id.second_divider_view;
    public static int trailing_text = R.id.trailing_text;
    public static int listItemDivider = R.id.listItemDivider;
    public static int listItemIcon = R.id.listItemIcon;
    public static int listItemImage = R.id.listItemImage;
    public static int listItemTitle = R.id.listItemTitle;
    public static int listItemContainer = R.id.listItemContainer;
    public static int listItemSubtitle = R.id.listItemSubtitle;
    public static int action_text = R.id.action_text;
    public static int hint_text = R.id.hint_text;
    public static int placeholder_view = R.id.placeholder_view;
    public static int caption_text = R.id.caption_text;
    public static int retry_text = R.id.retry_text;
    public static int refresh_layout = R.id.refresh_layout;
    public static int recycler_view = R.id.recycler_view;
    public static int count_text = R.id.count_text;
    public static int badge_image = R.id.badge_image;
    public static int state_layout = R.id.state_layout;
    public static int status_text = R.id.status_text;
    public static int time_text = R.id.time_text;
    public static int empty_state_layout = R.id.empty_state_layout;
    public static int progress_bar = R.id.progress_bar;
    public static int list_recycler_view = R.id.list_recycler_view;
    public static int name_text = R.id.name_text;
    public static int description_text = R.id.description_text;
    public static int price_text = R.id.price_text;
    public static int footer_image = R.id.footer_image;
    public static int list_icon_image = R.id.list_icon_image;
    public static int list_title_text = R.id.list_title_text;
    public static int list_placeholder_view = R.id.list_placeholder_view;
    public static int list_loading_view = R.id.list_loading_view;
    public static int items_recycler_view = R.id.items_recycler_view;
    public static int bottom_layout = R.id.bottom_layout;
    public static int bottom_text = R.id.bottom_text;
    public static int profileDetailContentLayout = R.id.profileDetailContentLayout;
    public static int profileDetailHeaderLayout = R.id.profileDetailHeaderLayout;
    public static int profileDetailFooterLayout = R.id.profileDetailFooterLayout;
    public static int profileDetailTitleText = R.id.profileDetailTitleText;
    public static int profileDetailDivider = R.id.profileDetailDivider;
    public static int profileDetailLogoImage = R.id.profileDetailLogoImage;
    public static int profileDetailSubtitleText = R.id.profileDetailSubtitleText;
    public static int profileDetailActionText = R.id.profileDetailActionText;
    public static int profileDetailIconImage = R.id.profileDetailIconImage;
    public static int profileDetailButtonRow = R.id.profileDetailButtonRow;
    public static int profileDetailLabelOne = R.id.profileDetailLabelOne;
    public static int profileDetailLabelTwo = R.id.profileDetailLabelTwo;
    public static int profileDetailLabelThree = R.id.profileDetailLabelThree;
    public static int profileDetailLabelFour = R.id.profileDetailLabelFour;
    public static int profileDetailLabelFive = R.id.profileDetailLabelFive;
    public static int profileDetailLabelSix = R.id.profileDetailLabelSix;
    public static int profileDetailLabelSeven = R.id.profileDetailLabelSeven;
    /**
     * profileHeaderAvatarImage through profileHeaderCloseImage, and profileHeaderLabel through
     * profileHeaderDescription further down, share the profileHeader prefix but read separate R.id
     * entries.
     */
    public static int profileHeaderAvatarImage = R.id.profileHeaderAvatarImage;
    public static int profileHeaderNameText = R.id.profileHeaderNameText;
    public static int profileHeaderAgeText = R.id.profileHeaderAgeText;
    public static int profileHeaderCityText = R.id.profileHeaderCityText;
    public static int profileHeaderBioText = R.id.profileHeaderBioText;
    public static int profileHeaderCloseImage = R.id.profileHeaderCloseImage;
    public static int tabPagerBackButton = R.id.tabPagerBackButton;
    public static int tabPagerViewPager = R.id.tabPagerViewPager;
    public static int tabPagerTabLayout = R.id.tabPagerTabLayout;
    public static int videoEffectIcon = R.id.videoEffectIcon;
    public static int videoEffectContainer = R.id.videoEffectContainer;
    public static int videoEffectImage = R.id.videoEffectImage;
    public static int videoEffectTitle = R.id.videoEffectTitle;
    public static int videoEffectSubtitle = R.id.videoEffectSubtitle;
    public static int videoEffectBadge = R.id.videoEffectBadge;
    public static int videoEffectContent = R.id.videoEffectContent;
    public static int videoEffectLabel = R.id.videoEffectLabel;
    public static int videoEffectPlayer = R.id.videoEffectPlayer;
    public static int videoEffectName = R.id.videoEffectName;
    public static int videoEffectProgress = R.id.videoEffectProgress;
    public static int videoEffectActionButton = R.id.videoEffectActionButton;
    public static int videoEffectDescription = R.id.videoEffectDescription;
    public static int videoEffectCover = R.id.videoEffectCover;
    public static int videoEffectHint = R.id.videoEffectHint;
    public static int stripeCardView = R.id.stripeCardView;
    /**
     * Reads the id from the Material Components library's R class rather than the app's. That
     * library gives this id to the sheet frame inside a BottomSheetDialog.
     */
    public static int design_bottom_sheet = com.google.android.material.R.id.design_bottom_sheet;
    /**
     * These two ids follow the chatMessage prefix but are listed apart from the earlier
     * chatMessage run.
     */
    public static int chatMessagePayMethodsChangeFl = R.id.chatMessagePayMethodsChangeFl;
    public static int chatMessagePayMethodsChangeBt = R.id.chatMessagePayMethodsChangeBt;
    public static int userInfoCoverImage = R.id.userInfoCoverImage;
    public static int userInfoOverlayView = R.id.userInfoOverlayView;
    public static int userInfoPlayImage = R.id.userInfoPlayImage;
    public static int userInfoTitleText = R.id.userInfoTitleText;
    public static int userInfoSubtitleText = R.id.userInfoSubtitleText;
    public static int userInfoPriceText = R.id.userInfoPriceText;
    public static int userInfoDescText = R.id.userInfoDescText;
    public static int userInfoFooterText = R.id.userInfoFooterText;
    public static int profileHeaderLabel = R.id.profileHeaderLabel;
    public static int profileHeaderIcon = R.id.profileHeaderIcon;
    public static int profileHeaderImage = R.id.profileHeaderImage;
    public static int profileHeaderBadge = R.id.profileHeaderBadge;
    public static int profileHeaderMark = R.id.profileHeaderMark;
    public static int profileHeaderTitle = R.id.profileHeaderTitle;
    public static int profileHeaderSubtitle = R.id.profileHeaderSubtitle;
    public static int profileHeaderDescription = R.id.profileHeaderDescription;
    /** The ids app.ui.binding2.CardItemBinding looks up (the banned notice, BannedDialog). */
    public static int cardImageLeft = R.id.cardImageLeft;
    public static int cardImageRight = R.id.cardImageRight;
    public static int cardTitleText = R.id.cardTitleText;
    public static int cardSubtitleText = R.id.cardSubtitleText;
    public static int cardActionText = R.id.cardActionText;
    public static int cardLabelOne = R.id.cardLabelOne;
    public static int cardLabelTwo = R.id.cardLabelTwo;
    public static int cardLabelThree = R.id.cardLabelThree;
    /**
     * fragmentContainer and placeholderText stand alone, outside any prefix group.
     */
    public static int fragmentContainer = R.id.fragmentContainer;
    public static int placeholderText = R.id.placeholderText;
    /**
     * bottomSheetContainer holds the same Material design_bottom_sheet id as design_bottom_sheet
     * above, so the two fields stay equal until one of them is reassigned.
     */
    public static int bottomSheetContainer = com.google.android.material.R.id.design_bottom_sheet;
    /**
     * tabIndicator reads R.id.dividerTitleDivider, the same entry as dividerTitleDivider, so a
     * lookup through either field finds the same view in a given tree.
     */
    public static int tabIndicator = R.id.dividerTitleDivider;
    /**
     * tabTitle likewise reads R.id.dividerTitleTitle, so it starts with the same value as
     * dividerTitleTitle.
     */
    public static int tabTitle = R.id.dividerTitleTitle;
}
