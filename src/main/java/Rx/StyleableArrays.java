/*
 * Holds a fixed table of int arrays and eight small index constants as public static fields, with
 * no methods. The fields are filled by the static block, which the JVM runs once when the class is
 * first initialized, before any outside read of a field can complete. A caller reads an array and
 * picks one entry from it; the constants 0 through 7 are positions that fit any array long enough
 * to hold them. The entries mix decimal values with hexadecimal values that all start with 0x7f03,
 * and where both kinds occur in one array, the decimal ones come first. No field is final, so any
 * code can reassign a field or overwrite an entry, and every later reader sees that change.
 */
package Rx;

// Styleable attribute id arrays and attribute index constants.
public final class StyleableArrays {

    /**
     * indexDefault through indexSeven get the values 0 to 7 in the static block. None of them is
     * tied to one array. A constant k is a valid position only in an array with more than k
     * entries. For example, indexSeven needs at least eight entries, and reading styleableAttrs17,
     * which has seven, at indexSeven throws ArrayIndexOutOfBoundsException.
     */
    public static int indexDefault;
    public static int indexOne;
    public static int indexTwo;
    public static int indexThree;
    public static int indexFour;
    public static int indexFive;
    public static int indexSix;
    /**
     * At 7, this is the highest constant. In arrays with exactly eight entries, such as
     * styleableAttrs07, styleableAttrs55, styleableAttrs77 and styleableAttrs112, it selects the
     * last entry.
     */
    public static int indexSeven;
    /**
     * Each array field is null until the static block assigns it. The declarations are sorted as
     * text (09, 10, 100 to 109, 11, 110 and so on), while the block assigns them in numeric order.
     * Both orders work, because the whole block finishes before outside code can read any field.
     */
    public static int[] styleableAttrs01;
    public static int[] styleableAttrs02;
    public static int[] styleableAttrs03;
    public static int[] styleableAttrs04;
    public static int[] styleableAttrs05;
    public static int[] styleableAttrs06;
    public static int[] styleableAttrs07;
    public static int[] styleableAttrs08;
    public static int[] styleableAttrs09;
    public static int[] styleableAttrs10;
    /**
     * styleableAttrs100 sits between styleableAttrs10 and styleableAttrs101 only because the names
     * are sorted as text. The static block assigns it right after styleableAttrs99.
     */
    public static int[] styleableAttrs100;
    public static int[] styleableAttrs101;
    public static int[] styleableAttrs102;
    public static int[] styleableAttrs103;
    public static int[] styleableAttrs104;
    public static int[] styleableAttrs105;
    public static int[] styleableAttrs106;
    public static int[] styleableAttrs107;
    public static int[] styleableAttrs108;
    public static int[] styleableAttrs109;
    public static int[] styleableAttrs11;
    public static int[] styleableAttrs110;
    public static int[] styleableAttrs111;
    public static int[] styleableAttrs112;
    public static int[] styleableAttrs113;
    public static int[] styleableAttrs114;
    public static int[] styleableAttrs115;
    public static int[] styleableAttrs116;
    public static int[] styleableAttrs117;
    public static int[] styleableAttrs118;
    public static int[] styleableAttrs119;
    public static int[] styleableAttrs12;
    public static int[] styleableAttrs120;
    public static int[] styleableAttrs121;
    public static int[] styleableAttrs122;
    public static int[] styleableAttrs123;
    public static int[] styleableAttrs124;
    public static int[] styleableAttrs125;
    public static int[] styleableAttrs126;
    public static int[] styleableAttrs127;
    public static int[] styleableAttrs128;
    public static int[] styleableAttrs129;
    public static int[] styleableAttrs13;
    public static int[] styleableAttrs130;
    public static int[] styleableAttrs131;
    public static int[] styleableAttrs132;
    public static int[] styleableAttrs133;
    public static int[] styleableAttrs134;
    public static int[] styleableAttrs135;
    public static int[] styleableAttrs136;
    public static int[] styleableAttrs137;
    public static int[] styleableAttrs138;
    public static int[] styleableAttrs139;
    public static int[] styleableAttrs14;
    public static int[] styleableAttrs140;
    public static int[] styleableAttrs141;
    public static int[] styleableAttrs142;
    public static int[] styleableAttrs143;
    public static int[] styleableAttrs144;
    public static int[] styleableAttrs145;
    public static int[] styleableAttrs146;
    public static int[] styleableAttrs147;
    public static int[] styleableAttrs148;
    public static int[] styleableAttrs149;
    public static int[] styleableAttrs15;
    public static int[] styleableAttrs150;
    public static int[] styleableAttrs151;
    public static int[] styleableAttrs152;
    public static int[] styleableAttrs153;
    public static int[] styleableAttrs154;
    public static int[] styleableAttrs155;
    public static int[] styleableAttrs156;
    public static int[] styleableAttrs157;
    public static int[] styleableAttrs158;
    public static int[] styleableAttrs159;
    public static int[] styleableAttrs16;
    public static int[] styleableAttrs160;
    public static int[] styleableAttrs161;
    public static int[] styleableAttrs162;
    public static int[] styleableAttrs163;
    public static int[] styleableAttrs164;
    public static int[] styleableAttrs165;
    public static int[] styleableAttrs166;
    public static int[] styleableAttrs167;
    public static int[] styleableAttrs168;
    public static int[] styleableAttrs169;
    public static int[] styleableAttrs17;
    public static int[] styleableAttrs170;
    public static int[] styleableAttrs171;
    public static int[] styleableAttrs172;
    public static int[] styleableAttrs173;
    public static int[] styleableAttrs174;
    public static int[] styleableAttrs175;
    public static int[] styleableAttrs176;
    public static int[] styleableAttrs177;
    public static int[] styleableAttrs178;
    public static int[] styleableAttrs179;
    public static int[] styleableAttrs18;
    public static int[] styleableAttrs180;
    public static int[] styleableAttrs181;
    public static int[] styleableAttrs182;
    public static int[] styleableAttrs183;
    public static int[] styleableAttrs184;
    public static int[] styleableAttrs185;
    public static int[] styleableAttrs186;
    public static int[] styleableAttrs187;
    public static int[] styleableAttrs188;
    public static int[] styleableAttrs189;
    public static int[] styleableAttrs19;
    public static int[] styleableAttrs190;
    public static int[] styleableAttrs191;
    public static int[] styleableAttrs192;
    public static int[] styleableAttrs193;
    public static int[] styleableAttrs194;
    public static int[] styleableAttrs195;
    public static int[] styleableAttrs196;
    public static int[] styleableAttrs20;
    public static int[] styleableAttrs21;
    public static int[] styleableAttrs22;
    public static int[] styleableAttrs23;
    public static int[] styleableAttrs24;
    public static int[] styleableAttrs25;
    public static int[] styleableAttrs26;
    public static int[] styleableAttrs27;
    public static int[] styleableAttrs28;
    public static int[] styleableAttrs29;
    public static int[] styleableAttrs30;
    public static int[] styleableAttrs31;
    public static int[] styleableAttrs32;
    public static int[] styleableAttrs33;
    public static int[] styleableAttrs34;
    public static int[] styleableAttrs35;
    public static int[] styleableAttrs36;
    public static int[] styleableAttrs37;
    public static int[] styleableAttrs38;
    public static int[] styleableAttrs39;
    public static int[] styleableAttrs40;
    public static int[] styleableAttrs41;
    public static int[] styleableAttrs42;
    public static int[] styleableAttrs43;
    public static int[] styleableAttrs44;
    public static int[] styleableAttrs45;
    public static int[] styleableAttrs46;
    public static int[] styleableAttrs47;
    public static int[] styleableAttrs48;
    public static int[] styleableAttrs49;
    public static int[] styleableAttrs50;
    public static int[] styleableAttrs51;
    public static int[] styleableAttrs52;
    public static int[] styleableAttrs53;
    public static int[] styleableAttrs54;
    public static int[] styleableAttrs55;
    public static int[] styleableAttrs56;
    public static int[] styleableAttrs57;
    public static int[] styleableAttrs58;
    public static int[] styleableAttrs59;
    public static int[] styleableAttrs60;
    public static int[] styleableAttrs61;
    public static int[] styleableAttrs62;
    public static int[] styleableAttrs63;
    public static int[] styleableAttrs64;
    public static int[] styleableAttrs65;
    public static int[] styleableAttrs66;
    public static int[] styleableAttrs67;
    public static int[] styleableAttrs68;
    public static int[] styleableAttrs69;
    public static int[] styleableAttrs70;
    public static int[] styleableAttrs71;
    public static int[] styleableAttrs72;
    public static int[] styleableAttrs73;
    public static int[] styleableAttrs74;
    public static int[] styleableAttrs75;
    public static int[] styleableAttrs76;
    public static int[] styleableAttrs77;
    public static int[] styleableAttrs78;
    public static int[] styleableAttrs79;
    public static int[] styleableAttrs80;
    public static int[] styleableAttrs81;
    public static int[] styleableAttrs82;
    public static int[] styleableAttrs83;
    public static int[] styleableAttrs84;
    public static int[] styleableAttrs85;
    public static int[] styleableAttrs86;
    public static int[] styleableAttrs87;
    public static int[] styleableAttrs88;
    public static int[] styleableAttrs89;
    public static int[] styleableAttrs90;
    public static int[] styleableAttrs91;
    public static int[] styleableAttrs92;
    public static int[] styleableAttrs93;
    public static int[] styleableAttrs94;
    public static int[] styleableAttrs95;
    public static int[] styleableAttrs96;
    public static int[] styleableAttrs97;
    public static int[] styleableAttrs98;
    public static int[] styleableAttrs99;

    static {
        // None of these fields is final, so none is a compile-time constant. Other classes
        // therefore read them at run time, after this block has run, instead of copying the values
        // in when they are compiled. The constants are set before the arrays, but no array entry
        // depends on them.
        indexDefault = 0;
        indexOne = 1;
        indexTwo = 2;
        indexThree = 3;
        indexFour = 4;
        indexFive = 5;
        indexSix = 6;
        indexSeven = 7;

        // This array has 29 entries, so all eight index constants are in range. Five of its values
        // come back in styleableAttrs05. Its run 0x7f030196 to 0x7f03019b also appears in
        // styleableAttrs159, at a different position: 0x7f030196 sits at index 3 here but at index
        // 5 there, so the same value is found at different indexes in different arrays.
        styleableAttrs01 = new int[] {
                0x7f030075, 0x7f03007d, 0x7f03007e, 0x7f030196, 0x7f030197, 0x7f030198, 0x7f030199, 0x7f03019a,
                0x7f03019b, 0x7f0301e1, 0x7f03020a, 0x7f03020b, 0x7f030231, 0x7f0302e9, 0x7f0302f1, 0x7f030304,
                0x7f030305, 0x7f030309, 0x7f03031d, 0x7f030338, 0x7f0303ca, 0x7f03045e, 0x7f0304be, 0x7f0304d3,
                0x7f0304d4, 0x7f0305e3, 0x7f0305e7, 0x7f030699, 0x7f0306a7
        };
        // With a single entry, only indexDefault is a valid position; indexOne already throws. The
        // same value also opens styleableAttrs52, styleableAttrs88 and styleableAttrs120, so
        // reading index 0 gives the same number from any of these.
        styleableAttrs02 = new int[] {16842931};
        // Its only entry, 16843071, also sits at index 0 of styleableAttrs30 and at index 11 of
        // styleableAttrs45, styleableAttrs49 and styleableAttrs50.
        styleableAttrs03 = new int[] {16843071};
        // A zero-length array makes every index constant invalid, indexDefault included, while a
        // loop over it simply runs zero times. styleableAttrs14, styleableAttrs80,
        // styleableAttrs81 and styleableAttrs82 are empty too. Each new int[0] is its own object,
        // so these five are not == to one another.
        styleableAttrs04 = new int[0];
        // The array has six entries, so indexSix and indexSeven are out of range. Only 0x7f030130,
        // at index 2, is missing from styleableAttrs01; the other five values appear there in the
        // same relative order.
        styleableAttrs05 = new int[] {
                0x7f030075, 0x7f03007d, 0x7f030130, 0x7f0302e9, 0x7f0305e7, 0x7f0306a7
        };
        // With two entries, only indexDefault and indexOne can be used.
        styleableAttrs06 = new int[] {0x7f03026b, 0x7f030324};
        // With exactly eight entries, each of indexDefault through indexSeven maps to one entry.
        // For example, indexDefault gives the single decimal value 16842994, and indexSeven gives
        // 0x7f030548.
        styleableAttrs07 = new int[] {16842994, 0x7f0300c5, 0x7f0300c8, 0x7f0303be, 0x7f0303bf, 0x7f030459, 0x7f030536, 0x7f030548};
        // styleableAttrs145 holds the same six values in the same order, but it is a separate
        // array. So == between the two is false while Arrays.equals is true, and writing into one
        // leaves the other unchanged.
        styleableAttrs08 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // 16843161 sits at index 1 here and at index 0 of styleableAttrs10 and styleableAttrs146.
        // So indexOne on this array and indexDefault on those two give the same number.
        styleableAttrs09 = new int[] {16842960, 16843161};
        // The three decimals after 16843161 are consecutive, 16843849 to 16843851, at indexes 1 to
        // 3; index 4 and above throw.
        styleableAttrs10 = new int[] {16843161, 16843849, 16843850, 16843851};
        // This array has nine entries: three decimals at indexes 0 to 2, then six hex values from
        // index 3, so indexSeven reaches 0x7f0303b5. 0x7f030231 sits at index 3 here, at index 12
        // in styleableAttrs01 and at index 2 in styleableAttrs25.
        styleableAttrs11 = new int[] {16842964, 16843919, 16844096, 0x7f030231, 0x7f03026c, 0x7f0303b3, 0x7f0303b4, 0x7f0303b5, 0x7f0305bc};
        // With four entries, only indexes 0 to 3 are valid; the values come in two adjacent pairs,
        // 0x7f0305b3/b4 and 0x7f0305b8/b9.
        styleableAttrs12 = new int[] {0x7f0305b3, 0x7f0305b4, 0x7f0305b8, 0x7f0305b9};
        // Three consecutive values, so entry i is 0x7f0303ac plus i, and indexThree already
        // throws.
        styleableAttrs13 = new int[] {0x7f0303ac, 0x7f0303ad, 0x7f0303ae};
        styleableAttrs14 = new int[0];
        // With four entries, the consecutive pair 0x7f030696 and 0x7f030697 sits at indexes 2 and
        // 3.
        styleableAttrs15 = new int[] {
                16843033, 0x7f030563, 0x7f030696, 0x7f030697
        };
        // The leading 16843074 appears again at index 2 of styleableAttrs150. The three hex values
        // after it are consecutive, 0x7f03068e to 0x7f030690.
        styleableAttrs16 = new int[] {16843074, 0x7f03068e, 0x7f03068f, 0x7f030690};
        // There are seven decimal entries and no hex ones, so indexSix reads the last entry,
        // 16843667, and indexSeven throws.
        styleableAttrs17 = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // This array has 22 entries. All four hex values of styleableAttrs154 appear here, at
        // indexes 16, 17, 20 and 21, while styleableAttrs154 holds them at indexes 12 to 15. Both
        // arrays also start with or contain 16842804.
        styleableAttrs18 = new int[] {
                16842804, 0x7f03006c, 0x7f03006d, 0x7f03006e, 0x7f03006f, 0x7f030070, 0x7f03021b, 0x7f03021c,
                0x7f03021d, 0x7f03021e, 0x7f030220, 0x7f030221, 0x7f030222, 0x7f030223, 0x7f030235, 0x7f0302a0,
                0x7f0302c8, 0x7f0302d1, 0x7f030357, 0x7f0303b7, 0x7f030639, 0x7f030670
        };
        // At 127 entries, this is the longest array in the class. Two decimals at indexes 0 and 1
        // come before 125 hex values, so indexTwo is the first constant that lands on a hex entry
        // (0x7f03001a).
        styleableAttrs19 = new int[] {
                16842839, 16842926, 0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e, 0x7f03001f,
                0x7f030020, 0x7f030021, 0x7f030022, 0x7f030023, 0x7f030024, 0x7f030025, 0x7f030026, 0x7f030028,
                0x7f030029, 0x7f03002a, 0x7f03002b, 0x7f03002c, 0x7f03002d, 0x7f03002e, 0x7f03002f, 0x7f030030,
                0x7f030031, 0x7f030032, 0x7f030033, 0x7f030034, 0x7f030035, 0x7f030036, 0x7f030037, 0x7f030038,
                0x7f030039, 0x7f03003a, 0x7f030040, 0x7f030047, 0x7f030048, 0x7f030049, 0x7f03004a, 0x7f030069,
                0x7f0300a9, 0x7f0300bd, 0x7f0300be, 0x7f0300bf, 0x7f0300c0, 0x7f0300c1, 0x7f0300ca, 0x7f0300cb,
                0x7f0300f7, 0x7f030102, 0x7f03013d, 0x7f03013e, 0x7f03013f, 0x7f030141, 0x7f030142, 0x7f030143,
                0x7f030144, 0x7f03015d, 0x7f03015f, 0x7f030176, 0x7f0301a5, 0x7f030201, 0x7f030206, 0x7f030207,
                0x7f030210, 0x7f030215, 0x7f030228, 0x7f030229, 0x7f03022d, 0x7f03022e, 0x7f030230, 0x7f030304,
                0x7f030317, 0x7f0303ba, 0x7f0303bb, 0x7f0303bc, 0x7f0303bd, 0x7f0303c0, 0x7f0303c1, 0x7f0303c2,
                0x7f0303c3, 0x7f0303c4, 0x7f0303c5, 0x7f0303c6, 0x7f0303c7, 0x7f0303c8, 0x7f030480, 0x7f030481,
                0x7f030482, 0x7f0304bd, 0x7f0304bf, 0x7f0304dc, 0x7f0304de, 0x7f0304df, 0x7f0304e0, 0x7f03050c,
                0x7f030511, 0x7f030513, 0x7f030514, 0x7f030555, 0x7f030556, 0x7f030606, 0x7f030650, 0x7f030652,
                0x7f030653, 0x7f030654, 0x7f030656, 0x7f030657, 0x7f030658, 0x7f030659, 0x7f030664, 0x7f030665,
                0x7f0306aa, 0x7f0306ab, 0x7f0306ae, 0x7f0306af, 0x7f030773, 0x7f0307a1, 0x7f0307a2, 0x7f0307a3,
                0x7f0307a4, 0x7f0307a5, 0x7f0307a6, 0x7f0307a7, 0x7f0307a8, 0x7f0307a9, 0x7f0307aa
        };
        // Its single value, 0x7f0304f6, also appears inside styleableAttrs124 and
        // styleableAttrs149, where it sits at index 14 and 17 respectively.
        styleableAttrs20 = new int[] {0x7f0304f6};
        // This array has 27 hex entries and no decimals, so all eight index constants are in
        // range; indexSeven gives 0x7f030087.
        styleableAttrs21 = new int[] {
                0x7f030067, 0x7f030076, 0x7f030081, 0x7f030082, 0x7f030083, 0x7f030084, 0x7f030085, 0x7f030087,
                0x7f030088, 0x7f030089, 0x7f03008a, 0x7f03008b, 0x7f03008c, 0x7f03008d, 0x7f03008e, 0x7f03008f,
                0x7f030090, 0x7f030091, 0x7f030306, 0x7f030307, 0x7f030356, 0x7f03040f, 0x7f030414, 0x7f030466,
                0x7f03046a, 0x7f030771, 0x7f030772
        };
        // With three entries, indexThree is the first invalid constant. 0x7f030565 and 0x7f030566
        // at indexes 0 and 1 are consecutive.
        styleableAttrs22 = new int[] {0x7f030565, 0x7f030566, 0x7f030597};
        // This array has ten entries: one decimal at index 0, then nine hex values, so indexSeven
        // gives 0x7f0306b8.
        styleableAttrs23 = new int[] {
                16843065, 0x7f0302ee, 0x7f03031e, 0x7f030323, 0x7f03041f, 0x7f03052a, 0x7f03052c, 0x7f0306b8,
                0x7f0306bb, 0x7f0306c2
        };
        // With three entries, only indexes 0 to 2 are valid. 0x7f030564 at index 0 is also the
        // first entry of styleableAttrs36, styleableAttrs37 and styleableAttrs139 (after its two
        // decimals there).
        styleableAttrs24 = new int[] {0x7f030564, 0x7f030577, 0x7f030598};
        // This array has 17 hex entries; indexes 3 to 9 hold the consecutive run 0x7f03027e to
        // 0x7f030284, so indexSeven gives 0x7f030282.
        styleableAttrs25 = new int[] {
                0x7f030044, 0x7f03007f, 0x7f030231, 0x7f03027e, 0x7f03027f, 0x7f030280, 0x7f030281, 0x7f030282,
                0x7f030283, 0x7f030284, 0x7f0302f2, 0x7f030419, 0x7f03045d, 0x7f030477, 0x7f030479, 0x7f03047a,
                0x7f0304f3
        };
        // Its last two entries, 0x7f030519 and 0x7f030521, form the whole of styleableAttrs102.
        // They also appear side by side in styleableAttrs27, 33, 64, 95, 99, 119, 120, 137, 142
        // and 157, each time at a different pair of indexes.
        styleableAttrs26 = new int[] {16843072, 0x7f03018c, 0x7f030332, 0x7f030519, 0x7f030521};
        // This array has 24 entries: three decimals, then 21 hex values. It holds the pair
        // 0x7f030519/0x7f030521 at indexes 21 and 22, followed by one more value.
        styleableAttrs27 = new int[] {
                16843039, 16843040, 16843840, 0x7f03007f, 0x7f03009a, 0x7f03009b, 0x7f03009c, 0x7f03009d,
                0x7f03009e, 0x7f0300a0, 0x7f0300a1, 0x7f0300a2, 0x7f0300a3, 0x7f0302dc, 0x7f0303d3, 0x7f0303d4,
                0x7f0303d5, 0x7f030477, 0x7f030479, 0x7f03047a, 0x7f03047e, 0x7f030519, 0x7f030521, 0x7f030526
        };
        // With a single entry, only indexDefault is valid.
        styleableAttrs28 = new int[] {0x7f030050};
        styleableAttrs29 = new int[] {0x7f0304da, 0x7f030524};
        // This array has 13 entries: two decimals, then eleven hex values. Five of its last values
        // lie in the run 0x7f03019c to 0x7f0301a2 that styleableAttrs137 holds in full.
        styleableAttrs30 = new int[] {
                16843071, 16843072, 0x7f0300da, 0x7f0300db, 0x7f0300dc, 0x7f0300e0, 0x7f0300e1, 0x7f0300e4,
                0x7f03019c, 0x7f03019d, 0x7f03019f, 0x7f0301a0, 0x7f0301a2
        };
        // Its eleven entries run without gaps from 0x7f0300e6 to 0x7f0300f0, so entry i is
        // 0x7f0300e6 plus i; indexSeven, for example, gives 0x7f0300ed.
        styleableAttrs31 = new int[] {
                0x7f0300e6, 0x7f0300e7, 0x7f0300e8, 0x7f0300e9, 0x7f0300ea, 0x7f0300eb, 0x7f0300ec, 0x7f0300ed,
                0x7f0300ee, 0x7f0300ef, 0x7f0300f0
        };
        // With four entries, the decimal comes at index 0 and three consecutive hex values,
        // 0x7f0300f4 to 0x7f0300f6, follow.
        styleableAttrs32 = new int[] {16843016, 0x7f0300f4, 0x7f0300f5, 0x7f0300f6};
        // This array has 42 entries, starting with seven decimals, so indexes 0 to 6 are all
        // decimal and indexSeven is the first to land on a hex value, 0x7f0300fa.
        styleableAttrs33 = new int[] {
                16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 0x7f0300fa, 0x7f0300fb,
                0x7f0300ff, 0x7f030100, 0x7f030103, 0x7f030104, 0x7f030105, 0x7f030107, 0x7f030108, 0x7f030109,
                0x7f03010a, 0x7f03010b, 0x7f03010c, 0x7f03010d, 0x7f030112, 0x7f030113, 0x7f030114, 0x7f030116,
                0x7f030129, 0x7f03012a, 0x7f03012b, 0x7f03012c, 0x7f03012d, 0x7f03012e, 0x7f03012f, 0x7f030248,
                0x7f0302ef, 0x7f03030a, 0x7f03030f, 0x7f0304f9, 0x7f030519, 0x7f030521, 0x7f030532, 0x7f030666,
                0x7f030675
        };
        // There are seven entries, so indexSeven throws. 0x7f030515 and 0x7f03054b at indexes 4
        // and 6 reappear in styleableAttrs96 at indexes 2 and 3.
        styleableAttrs34 = new int[] {
                0x7f0300f9, 0x7f03010e, 0x7f03010f, 0x7f030110, 0x7f030515, 0x7f030549, 0x7f03054b
        };
        // With three entries, only indexes 0 to 2 are valid; the last two, 0x7f030321 and
        // 0x7f030322, are consecutive.
        styleableAttrs35 = new int[] {0x7f03031f, 0x7f030321, 0x7f030322};
        // This array and styleableAttrs37 share their first eight entries, so every index constant
        // returns the same value from either. They first differ at index 8, where this array holds
        // 0x7f030585 and styleableAttrs37 holds 0x7f030578.
        styleableAttrs36 = new int[] {
                0x7f030564, 0x7f030566, 0x7f03056a, 0x7f03056b, 0x7f03056c, 0x7f03056d, 0x7f03056e, 0x7f03056f,
                0x7f030585, 0x7f030598, 0x7f03059c, 0x7f03059d, 0x7f03059e, 0x7f03059f, 0x7f0305a0, 0x7f0305a1,
                0x7f0305a2, 0x7f0305a5
        };
        // This array has 22 entries. Past the shared first eight, it goes on through 0x7f0305a7.
        styleableAttrs37 = new int[] {
                0x7f030564, 0x7f030566, 0x7f03056a, 0x7f03056b, 0x7f03056c, 0x7f03056d, 0x7f03056e, 0x7f03056f,
                0x7f030578, 0x7f030585, 0x7f030598, 0x7f03059c, 0x7f03059d, 0x7f03059e, 0x7f0305a0, 0x7f0305a1,
                0x7f0305a2, 0x7f0305a3, 0x7f0305a4, 0x7f0305a5, 0x7f0305a6, 0x7f0305a7
        };
        // This one value and the first entries of the next two arrays are consecutive: 0x7f030124,
        // 0x7f030125, 0x7f030126.
        styleableAttrs38 = new int[] {0x7f030124};
        styleableAttrs39 = new int[] {0x7f030125, 0x7f030128};
        // 0x7f0303f9 at index 1 is also the only entry of styleableAttrs128, where it sits at
        // index 0.
        styleableAttrs40 = new int[] {0x7f030126, 0x7f0303f9, 0x7f030516};
        // This array has 24 hex entries; indexes 4 to 11 hold the consecutive run 0x7f03026e to
        // 0x7f030275.
        styleableAttrs41 = new int[] {
                0x7f030134, 0x7f030135, 0x7f030136, 0x7f0301a3, 0x7f03026e, 0x7f03026f, 0x7f030270, 0x7f030271,
                0x7f030272, 0x7f030273, 0x7f030274, 0x7f030275, 0x7f03027d, 0x7f0302d3, 0x7f030413, 0x7f030501,
                0x7f030503, 0x7f0305bd, 0x7f030699, 0x7f03069b, 0x7f03069c, 0x7f0306a3, 0x7f0306a6, 0x7f0306a9
        };
        styleableAttrs42 = new int[] {0x7f030366, 0x7f030367};
        // This array has five entries: three decimals, then two hex values. The leading 16843173
        // also opens the two-entry styleableAttrs75.
        styleableAttrs43 = new int[] {
                16843173, 16843551, 16844359, 0x7f030051, 0x7f030352
        };
        // Three of these four entries appear again in styleableAttrs100, but at other indexes. For
        // example, 0x7f0300cd is at index 2 here and at index 5 there.
        styleableAttrs44 = new int[] {
                16843015, 0x7f0300c2, 0x7f0300cd, 0x7f0300ce
        };
        // This array has 124 entries, of which the first 27 are decimals, so every index constant
        // lands on a decimal value, from 16842948 at 0 to 16843001 at 7. styleableAttrs49 begins
        // with the same 27 decimals, and styleableAttrs50 matches for the first 13. So indexes 0
        // to 7 give identical values in all three.
        styleableAttrs45 = new int[] {
                16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
                16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843701, 16843702, 16843770, 16843840, 0x7f030056, 0x7f030059, 0x7f030095, 0x7f030096, 0x7f030097,
                0x7f0300f2, 0x7f030191, 0x7f030192, 0x7f03021a, 0x7f0302b4, 0x7f0302b5, 0x7f0302b6, 0x7f0302b7, 0x7f0302b8,
                0x7f0302b9, 0x7f0302ba, 0x7f0302bb, 0x7f0302bc, 0x7f0302bd, 0x7f0302be, 0x7f0302bf, 0x7f0302c0, 0x7f0302c2,
                0x7f0302c3, 0x7f0302c4, 0x7f0302c5, 0x7f0302c6, 0x7f0302e1, 0x7f030368, 0x7f030369, 0x7f03036a, 0x7f03036b,
                0x7f03036c, 0x7f03036d, 0x7f03036e, 0x7f03036f, 0x7f030370, 0x7f030371, 0x7f030372, 0x7f030373, 0x7f030374,
                0x7f030375, 0x7f030376, 0x7f030377, 0x7f030378, 0x7f030379, 0x7f03037a, 0x7f03037b, 0x7f03037c, 0x7f03037d,
                0x7f03037e, 0x7f03037f, 0x7f030380, 0x7f030381, 0x7f030382, 0x7f030383, 0x7f030384, 0x7f030385, 0x7f030386,
                0x7f030387, 0x7f030388, 0x7f030389, 0x7f03038a, 0x7f03038b, 0x7f03038c, 0x7f03038d, 0x7f03038e, 0x7f03038f,
                0x7f030390, 0x7f030391, 0x7f030392, 0x7f030393, 0x7f030394, 0x7f030395, 0x7f030397, 0x7f030398, 0x7f03039c,
                0x7f03039d, 0x7f03039e, 0x7f03039f, 0x7f0303a0, 0x7f0303a1, 0x7f0303a2, 0x7f0303a5, 0x7f0303b2, 0x7f030453,
                0x7f030454, 0x7f030488, 0x7f0304ad, 0x7f0304b6, 0x7f0304d5, 0x7f0304d6, 0x7f0304d7, 0x7f0306c5, 0x7f0306c7,
                0x7f0306c9, 0x7f030778
        };
        // This array has 115 entries, 25 of them decimals. It matches styleableAttrs45 only at
        // index 0 (16842948); from index 1 on, the values differ (16842965 here, 16842960 there).
        styleableAttrs46 = new int[] {
                16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998,
                16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700,
                16843701, 16843702, 16843840, 16844091, 16844092, 0x7f030095, 0x7f030096, 0x7f030097, 0x7f0300f2,
                0x7f03011a, 0x7f03011b, 0x7f03011c, 0x7f03011d, 0x7f03011e, 0x7f03018e, 0x7f030191, 0x7f030192,
                0x7f0302b4, 0x7f0302b5, 0x7f0302b6, 0x7f0302b7, 0x7f0302b8, 0x7f0302b9, 0x7f0302ba, 0x7f0302bb,
                0x7f0302bc, 0x7f0302bd, 0x7f0302be, 0x7f0302bf, 0x7f0302c0, 0x7f0302c2, 0x7f0302c3, 0x7f0302c4,
                0x7f0302c5, 0x7f0302c6, 0x7f0302e1, 0x7f03035f, 0x7f030368, 0x7f030369, 0x7f03036a, 0x7f03036b,
                0x7f03036c, 0x7f03036d, 0x7f03036e, 0x7f03036f, 0x7f030370, 0x7f030371, 0x7f030372, 0x7f030373,
                0x7f030374, 0x7f030375, 0x7f030376, 0x7f030377, 0x7f030378, 0x7f030379, 0x7f03037a, 0x7f03037b,
                0x7f03037c, 0x7f03037d, 0x7f03037e, 0x7f03037f, 0x7f030380, 0x7f030381, 0x7f030382, 0x7f030383,
                0x7f030384, 0x7f030385, 0x7f030386, 0x7f030387, 0x7f030388, 0x7f030389, 0x7f03038a, 0x7f03038b,
                0x7f03038c, 0x7f03038d, 0x7f03038e, 0x7f03038f, 0x7f030390, 0x7f030391, 0x7f030392, 0x7f030393,
                0x7f030394, 0x7f030395, 0x7f030397, 0x7f030398, 0x7f03039c, 0x7f03039d, 0x7f03039e, 0x7f03039f,
                0x7f0303a0, 0x7f0303a1, 0x7f0303a2, 0x7f0303a5, 0x7f0303aa, 0x7f0303b2
        };
        // Four consecutive values, 0x7f0304e3 to 0x7f0304e6, so entry i is 0x7f0304e3 plus i.
        styleableAttrs47 = new int[] {
                0x7f0304e3, 0x7f0304e4, 0x7f0304e5, 0x7f0304e6
        };
        // With two entries, indexTwo and above throw.
        styleableAttrs48 = new int[] {0x7f030194, 0x7f0304b2};
        // This array has 108 entries with the same 27 leading decimals as styleableAttrs45.
        // Further on, the hex part leaves out some of that array's values and adds 0x7f030455,
        // which styleableAttrs45 does not have.
        styleableAttrs49 = new int[] {
                16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
                16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843701, 16843702, 16843770, 16843840, 0x7f030056, 0x7f030059, 0x7f030095, 0x7f030096, 0x7f030097,
                0x7f0300f2, 0x7f030191, 0x7f03021a, 0x7f0302b4, 0x7f0302b5, 0x7f0302b6, 0x7f0302b7, 0x7f0302b8, 0x7f0302b9,
                0x7f0302ba, 0x7f0302bb, 0x7f0302bc, 0x7f0302bd, 0x7f0302be, 0x7f0302bf, 0x7f0302c0, 0x7f0302c2, 0x7f0302c3,
                0x7f0302c4, 0x7f0302c5, 0x7f0302c6, 0x7f0302e1, 0x7f030368, 0x7f030369, 0x7f03036a, 0x7f03036e, 0x7f030372,
                0x7f030373, 0x7f030374, 0x7f030377, 0x7f030378, 0x7f030379, 0x7f03037a, 0x7f03037b, 0x7f03037c, 0x7f03037d,
                0x7f03037e, 0x7f03037f, 0x7f030380, 0x7f030381, 0x7f030382, 0x7f030385, 0x7f03038a, 0x7f03038b, 0x7f03038e,
                0x7f03038f, 0x7f030390, 0x7f030391, 0x7f030392, 0x7f030393, 0x7f030394, 0x7f030395, 0x7f030397, 0x7f030398,
                0x7f03039c, 0x7f03039d, 0x7f03039e, 0x7f03039f, 0x7f0303a0, 0x7f0303a1, 0x7f0303a2, 0x7f0303a5, 0x7f0303b2,
                0x7f030453, 0x7f030454, 0x7f030455, 0x7f030488, 0x7f0304ad, 0x7f0304b6, 0x7f0304d5, 0x7f0304d6, 0x7f0304d7,
                0x7f0306c5, 0x7f0306c7, 0x7f0306c9, 0x7f030778
        };
        // This array has 122 entries and 29 decimals. It adds 16843189 and 16843190 at indexes 13
        // and 14, so from there on the shared decimals sit two places later than in
        // styleableAttrs45; for example, 16843551 is at index 15 here but at index 13 there.
        styleableAttrs50 = new int[] {
                16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040,
                16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
                16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 0x7f030056, 0x7f030059, 0x7f030095,
                0x7f030096, 0x7f030097, 0x7f0300f2, 0x7f03018d, 0x7f030191, 0x7f030192, 0x7f0301ff, 0x7f03021a, 0x7f0302b4,
                0x7f0302b5, 0x7f0302b6, 0x7f0302b7, 0x7f0302b8, 0x7f0302b9, 0x7f0302ba, 0x7f0302bb, 0x7f0302bc, 0x7f0302bd,
                0x7f0302be, 0x7f0302bf, 0x7f0302c0, 0x7f0302c2, 0x7f0302c3, 0x7f0302c4, 0x7f0302c5, 0x7f0302c6, 0x7f0302e1,
                0x7f030368, 0x7f030369, 0x7f03036a, 0x7f03036b, 0x7f03036c, 0x7f03036d, 0x7f03036e, 0x7f03036f, 0x7f030370,
                0x7f030371, 0x7f030372, 0x7f030373, 0x7f030374, 0x7f030375, 0x7f030376, 0x7f030377, 0x7f030378, 0x7f030379,
                0x7f03037b, 0x7f03037c, 0x7f03037d, 0x7f03037e, 0x7f03037f, 0x7f030380, 0x7f030381, 0x7f030382, 0x7f030383,
                0x7f030384, 0x7f030385, 0x7f030386, 0x7f030387, 0x7f030388, 0x7f030389, 0x7f03038a, 0x7f03038b, 0x7f03038c,
                0x7f03038d, 0x7f03038e, 0x7f03038f, 0x7f030390, 0x7f030392, 0x7f030393, 0x7f030394, 0x7f030395, 0x7f030397,
                0x7f030398, 0x7f03039c, 0x7f03039d, 0x7f03039e, 0x7f03039f, 0x7f0303a0, 0x7f0303a1, 0x7f0303a2, 0x7f0303a5,
                0x7f0303b2, 0x7f030453, 0x7f030454, 0x7f030488, 0x7f0304ad, 0x7f0304b6, 0x7f0304d7, 0x7f0306c7, 0x7f0306c9
        };
        // With two entries, only indexDefault and indexOne are valid.
        styleableAttrs51 = new int[] {0x7f030351, 0x7f0305bb};
        // This array has seven entries, so indexSeven throws. Index 0 holds the sole value of
        // styleableAttrs02, and indexes 1 to 3 hold the consecutive 0x7f030363 to 0x7f030365.
        styleableAttrs52 = new int[] {16842931, 0x7f030363, 0x7f030364, 0x7f030365, 0x7f030396, 0x7f0303a3, 0x7f0303a4};
        // This array has eleven hex entries; indexes 1 to 6 run without gaps from 0x7f0301db to
        // 0x7f0301e0.
        styleableAttrs53 = new int[] {
                0x7f030066, 0x7f0301db, 0x7f0301dc, 0x7f0301dd, 0x7f0301de, 0x7f0301df, 0x7f0301e0, 0x7f0301e2,
                0x7f0301e3, 0x7f0301e4, 0x7f03041b
        };
        // With six entries, indexSix and indexSeven are out of range.
        styleableAttrs54 = new int[] {
                0x7f030046, 0x7f0301d8, 0x7f0301d9, 0x7f0301da, 0x7f0302e0, 0x7f0303cf
        };
        // Eight consecutive values, 0x7f0301e6 to 0x7f0301ed, so entry i is 0x7f0301e6 plus i, and
        // indexSeven reads the last one.
        styleableAttrs55 = new int[] {
                0x7f0301e6, 0x7f0301e7, 0x7f0301e8, 0x7f0301e9, 0x7f0301ea, 0x7f0301eb, 0x7f0301ec, 0x7f0301ed
        };
        // This array has 14 entries. Its first two, 0x7f030042 and 0x7f030043, also open
        // styleableAttrs123, 124, 148 and 149, yet indexTwo already splits them: 0x7f030093 here
        // and in styleableAttrs123, 0x7f030073 in styleableAttrs124, and 0x7f03005b in
        // styleableAttrs148 and 149.
        styleableAttrs56 = new int[] {
                0x7f030042, 0x7f030043, 0x7f030093, 0x7f030094, 0x7f0300bc, 0x7f0304b3, 0x7f0304b4, 0x7f030504,
                0x7f030505, 0x7f030506, 0x7f030507, 0x7f030508, 0x7f0306b6, 0x7f030765
        };
        // With a single entry, only indexDefault is valid.
        styleableAttrs57 = new int[] {0x7f030551};
        // Eight entries, so each index constant 0 to 7 hits exactly one, ending with 0x7f03067b at
        // indexSeven.
        styleableAttrs58 = new int[] {
                0x7f030062, 0x7f030063, 0x7f030092, 0x7f03013c, 0x7f03021f, 0x7f0302db, 0x7f030554, 0x7f03067b
        };
        // Eighteen values run without gaps from 0x7f03024e to 0x7f03025f, so entry i is 0x7f03024e
        // plus i, and the last valid index is 17.
        styleableAttrs59 = new int[] {
                0x7f03024e, 0x7f03024f, 0x7f030250, 0x7f030251, 0x7f030252, 0x7f030253, 0x7f030254, 0x7f030255,
                0x7f030256, 0x7f030257, 0x7f030258, 0x7f030259, 0x7f03025a, 0x7f03025b, 0x7f03025c, 0x7f03025d,
                0x7f03025e, 0x7f03025f
        };
        // This array has seven entries, so indexSeven throws. 0x7f030231 at index 1 also shows up
        // in styleableAttrs01, 11, 25 and several others.
        styleableAttrs60 = new int[] {0x7f030133, 0x7f030231, 0x7f030276, 0x7f030277, 0x7f0302ef, 0x7f030532, 0x7f030540};
        // styleableAttrs65 holds only this array's first entry, 0x7f030098. So indexDefault gives
        // the same value from both, while indexOne is valid only here.
        styleableAttrs61 = new int[] {0x7f030098, 0x7f030099};
        // This array has twelve hex entries; indexes 2 to 4 hold the consecutive 0x7f03020d to
        // 0x7f03020f, and indexes 9 to 11 hold 0x7f03052d to 0x7f03052f.
        styleableAttrs62 = new int[] {
                0x7f03004b, 0x7f03004c, 0x7f03020d, 0x7f03020e, 0x7f03020f, 0x7f0302a1, 0x7f0302a2, 0x7f03034c,
                0x7f030412, 0x7f03052d, 0x7f03052e, 0x7f03052f
        };
        // This array has ten entries; indexes 4 to 7 hold the consecutive 0x7f0303a6 to
        // 0x7f0303a9, so indexSeven gives 0x7f0303a9.
        styleableAttrs63 = new int[] {
                0x7f030362, 0x7f030399, 0x7f03039a, 0x7f03039b, 0x7f0303a6, 0x7f0303a7, 0x7f0303a8, 0x7f0303a9,
                0x7f0303ab, 0x7f0303b1
        };
        // This array has 17 entries, led by one decimal. The pair 0x7f030519/0x7f030521 sits at
        // indexes 13 and 14.
        styleableAttrs64 = new int[] {
                16842766, 0x7f03007f, 0x7f030080, 0x7f0300a7, 0x7f030231, 0x7f030248, 0x7f030285, 0x7f030286,
                0x7f0302ef, 0x7f030308, 0x7f030411, 0x7f0304cf, 0x7f0304f9, 0x7f030519, 0x7f030521, 0x7f030532,
                0x7f030769
        };
        // With a single entry, indexOne throws here even though it is valid in styleableAttrs61.
        styleableAttrs65 = new int[] {0x7f030098};
        styleableAttrs66 = new int[] {0x7f030343, 0x7f0303b8};
        // Seven consecutive values, 0x7f0302c9 to 0x7f0302cf, so indexSix reads the last one and
        // indexSeven throws.
        styleableAttrs67 = new int[] {
                0x7f0302c9, 0x7f0302ca, 0x7f0302cb, 0x7f0302cc, 0x7f0302cd, 0x7f0302ce, 0x7f0302cf
        };
        // This array has ten entries: five decimals at indexes 0 to 4, then five hex values, so
        // indexSeven gives 0x7f0302d1.
        styleableAttrs68 = new int[] {
                16844082, 16844083, 16844095, 16844143, 16844144, 0x7f0302c7, 0x7f0302d0, 0x7f0302d1,
                0x7f0302d2, 0x7f0306ce
        };
        // With three entries, only indexes 0 to 2 are valid.
        styleableAttrs69 = new int[] {16843017, 16843264, 0x7f0302d5};
        // styleableAttrs71 is this array without its middle entry. So indexOne gives 16842960 here
        // but 16842961 there, and indexTwo is valid only here.
        styleableAttrs70 = new int[] {16842755, 16842960, 16842961};
        styleableAttrs71 = new int[] {16842755, 16842961};
        // 0x7f0303ce at index 1 of the next array also sits at index 5 of styleableAttrs132.
        styleableAttrs72 = new int[] {0x7f0302dd, 0x7f03032b};
        styleableAttrs73 = new int[] {0x7f0302da, 0x7f0303ce};
        // This array has twelve decimals and no hex values, so all eight index constants land on
        // decimal entries.
        styleableAttrs74 = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        styleableAttrs75 = new int[] {16843173, 16844052};
        // This array has 14 hex entries; indexes 5 to 8 hold the consecutive 0x7f030318 to
        // 0x7f03031b.
        styleableAttrs76 = new int[] {
                0x7f030053, 0x7f0300a4, 0x7f0300bb, 0x7f0301a4, 0x7f0301bc, 0x7f030318, 0x7f030319, 0x7f03031a,
                0x7f03031b, 0x7f030475, 0x7f0304fb, 0x7f0304fc, 0x7f0304fe, 0x7f03077a
        };
        // Eight entries, so indexSeven reads the last one, 0x7f03047e.
        styleableAttrs77 = new int[] {
                0x7f0303d3, 0x7f0303d4, 0x7f0303d5, 0x7f030477, 0x7f030479, 0x7f03047a, 0x7f03047c, 0x7f03047e
        };
        // This array has 19 entries: twelve decimals, then seven hex values, so every index
        // constant lands on a decimal.
        styleableAttrs78 = new int[] {
                16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
                0x7f0301d7, 0x7f0302d9, 0x7f030453, 0x7f030455, 0x7f0306c5, 0x7f0306c7, 0x7f0306c9
        };
        // This array and styleableAttrs84 both have 21 entries and share the first 16. At index 16
        // they split: this one holds 0x7f03077c and runs on to 0x7f030780, while styleableAttrs84
        // holds 0x7f03077b and stops at 0x7f03077f.
        styleableAttrs79 = new int[] {
                16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 0x7f0301d7, 0x7f0302d9,
                0x7f030453, 0x7f030455, 0x7f0306c7, 0x7f0306c9, 0x7f03077c, 0x7f03077d, 0x7f03077e, 0x7f03077f, 0x7f030780
        };
        styleableAttrs80 = new int[0];
        styleableAttrs81 = new int[0];
        styleableAttrs82 = new int[0];
        // This array has twelve hex entries; indexes 6 to 9 hold the consecutive 0x7f03048e to
        // 0x7f030491.
        styleableAttrs83 = new int[] {0x7f0301d7, 0x7f03021a, 0x7f0302d9, 0x7f03034f, 0x7f030455, 0x7f030488, 0x7f03048e, 0x7f03048f, 0x7f030490, 0x7f030491, 0x7f03054c, 0x7f0306c7};
        styleableAttrs84 = new int[] {
                16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 0x7f0301d7,
                0x7f0302d9, 0x7f030453, 0x7f030455, 0x7f0306c7, 0x7f0306c9, 0x7f03077b, 0x7f03077c, 0x7f03077d, 0x7f03077e, 0x7f03077f
        };
        // This array has 13 hex entries; indexes 1 to 3 hold the consecutive 0x7f030455 to
        // 0x7f030457.
        styleableAttrs85 = new int[] {
                0x7f0302d9, 0x7f030455, 0x7f030456, 0x7f030457, 0x7f03046b, 0x7f03046d, 0x7f03046e, 0x7f0306cb,
                0x7f0306cc, 0x7f0306cd, 0x7f030775, 0x7f030776, 0x7f030777
        };
        // This array has 76 entries: nine decimals, then hex values, so indexDefault through
        // indexSeven all land on decimals. It matches styleableAttrs45 only at index 0.
        styleableAttrs86 = new int[] {
                16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 0x7f030095, 0x7f030096, 0x7f030097,
                0x7f0300f2, 0x7f030191, 0x7f030192, 0x7f0302e1, 0x7f030368, 0x7f030369, 0x7f03036a, 0x7f03036b, 0x7f03036c, 0x7f03036d,
                0x7f03036e, 0x7f03036f, 0x7f030370, 0x7f030371, 0x7f030372, 0x7f030373, 0x7f030374, 0x7f030375, 0x7f030376, 0x7f030377,
                0x7f030378, 0x7f030379, 0x7f03037a, 0x7f03037b, 0x7f03037c, 0x7f03037d, 0x7f03037e, 0x7f03037f, 0x7f030380, 0x7f030381,
                0x7f030382, 0x7f030383, 0x7f030384, 0x7f030385, 0x7f030386, 0x7f030387, 0x7f030388, 0x7f030389, 0x7f03038b, 0x7f03038c,
                0x7f03038d, 0x7f03038e, 0x7f03038f, 0x7f030390, 0x7f030391, 0x7f030392, 0x7f030393, 0x7f030394, 0x7f030395, 0x7f030397,
                0x7f030398, 0x7f03039c, 0x7f03039d, 0x7f03039e, 0x7f03039f, 0x7f0303a0, 0x7f0303a1, 0x7f0303a2, 0x7f0303a5, 0x7f0303b2,
                0x7f030410, 0x7f030416, 0x7f03041e, 0x7f030422
        };
        // This array has nine entries: five decimals, then four hex values. 16842948 at index 1 is
        // the sole value of styleableAttrs189.
        styleableAttrs87 = new int[] {
                16842927, 16842948, 16843046, 16843047, 16843048, 0x7f03020b, 0x7f030213, 0x7f030417, 0x7f030530
        };
        // With four decimal entries, indexFour and above throw. Index 0 matches the sole value of
        // styleableAttrs02.
        styleableAttrs88 = new int[] {
                16842931, 16842996, 16842997, 16843137
        };
        styleableAttrs89 = new int[] {0x7f03031c, 0x7f030320, 0x7f0306c1};
        // Two consecutive decimals, 16843436 and 16843437, so only indexes 0 and 1 are valid.
        styleableAttrs90 = new int[] {16843436, 16843437};
        styleableAttrs91 = new int[] {0x7f0304e1};
        // This array has five entries: four consecutive values, 0x7f030078 to 0x7f03007b, then
        // 0x7f03007f, so indexFive throws.
        styleableAttrs92 = new int[] {0x7f030078, 0x7f030079, 0x7f03007a, 0x7f03007b, 0x7f03007f};
        // Six consecutive values, 0x7f0303dd to 0x7f0303e2, so entry i is 0x7f0303dd plus i, and
        // indexSix already throws.
        styleableAttrs93 = new int[] {
                0x7f0303dd, 0x7f0303de, 0x7f0303df, 0x7f0303e0, 0x7f0303e1, 0x7f0303e2
        };
        styleableAttrs94 = new int[] {
                16843296, 16843916, 0x7f030227, 0x7f030544, 0x7f030545, 0x7f030546, 0x7f030547
        };
        // This array has 22 entries. Indexes 1 to 4 hold the consecutive decimals 16843191 to
        // 16843194, the same four that open styleableAttrs98 at indexes 0 to 3.
        styleableAttrs95 = new int[] {
                16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 0x7f03007f, 0x7f030080, 0x7f0301ae, 0x7f030231, 0x7f030309,
                0x7f03030b, 0x7f03030c, 0x7f03030d, 0x7f030310, 0x7f030311, 0x7f0304f9, 0x7f030519, 0x7f030521, 0x7f0305db, 0x7f0305dc, 0x7f0306a8
        };
        // This array has four entries; 0x7f030515 and 0x7f03054b at indexes 2 and 3 also appear in
        // styleableAttrs34.
        styleableAttrs96 = new int[] {16842766, 0x7f0300f8, 0x7f030515, 0x7f03054b};
        // This array has eleven entries; the last three, 0x7f0307b0 to 0x7f0307b2, are consecutive
        // and fill indexes 8 to 10.
        styleableAttrs97 = new int[] {
                16843277, 0x7f03007f, 0x7f0301f0, 0x7f0301f1, 0x7f0301f2, 0x7f0301f3, 0x7f030464, 0x7f0304dd, 0x7f0307b0, 0x7f0307b1, 0x7f0307b2
        };
        // This array has ten entries, so all index constants are valid. indexDefault through
        // indexThree give the four decimals it shares with styleableAttrs95, which holds them one
        // place later.
        styleableAttrs98 = new int[] {16843191, 16843192, 16843193, 16843194, 0x7f030330, 0x7f03033c, 0x7f03033d, 0x7f030344, 0x7f030345, 0x7f03034a};
        styleableAttrs99 = new int[] {
                16843237, 0x7f0300dd, 0x7f0300fa, 0x7f0300fc, 0x7f0300fd, 0x7f0300fe, 0x7f0300ff, 0x7f0304f9, 0x7f030519, 0x7f030521, 0x7f0305b5, 0x7f0305db, 0x7f0305dc
        };
        // This array has eleven entries, led by 16843015. Both values of styleableAttrs101 are
        // here, at indexes 5 and 10.
        styleableAttrs100 = new int[] {
                16843015, 0x7f0300c2, 0x7f0300c4, 0x7f0300c6, 0x7f0300c7, 0x7f0300cd, 0x7f0300f1, 0x7f030101, 0x7f030260, 0x7f030267, 0x7f03076b
        };
        // This array holds only two values that styleableAttrs100 also holds. Its second value,
        // 0x7f03076b, is the sole entry of styleableAttrs151.
        styleableAttrs101 = new int[] {0x7f0300cd, 0x7f03076b};
        // The same two values appear side by side in many other arrays, always after other
        // entries, so indexDefault here matches none of those arrays' index 0.
        styleableAttrs102 = new int[] {0x7f030519, 0x7f030521};
        // This array and the next differ only at index 0 (16843958 here, 16842804 there); indexOne
        // and indexTwo give the same values from both.
        styleableAttrs103 = new int[] {16843958, 16844159, 0x7f0303b7};
        styleableAttrs104 = new int[] {16842804, 16844159, 0x7f0303b7};
        styleableAttrs105 = new int[] {0x7f03007f, 0x7f030127, 0x7f030350};
        // With five entries, indexFive and above throw.
        styleableAttrs106 = new int[] {
                0x7f0303cb, 0x7f0303cd, 0x7f03045d, 0x7f0305e4, 0x7f03069a
        };
        // This array has six decimal entries, so indexSix and indexSeven throw.
        styleableAttrs107 = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // This array has 23 entries: 13 decimals, then ten hex values, so every index constant
        // lands on a decimal.
        styleableAttrs108 = new int[] {
                16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 0x7f030027,
                0x7f03003b, 0x7f03003d, 0x7f030052, 0x7f030195, 0x7f030310, 0x7f030311, 0x7f030467, 0x7f03052b, 0x7f0306b1
        };
        // This array has nine entries. Indexes 1 to 6 hold the consecutive decimals 16843052 to
        // 16843057, and indexSeven gives the first hex value, 0x7f0304ce.
        styleableAttrs109 = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 0x7f0304ce, 0x7f0305dd};
        // Six consecutive values, 0x7f030423 to 0x7f030428, so only indexes 0 to 5 are valid.
        styleableAttrs110 = new int[] {0x7f030423, 0x7f030424, 0x7f030425, 0x7f030426, 0x7f030427, 0x7f030428};
        styleableAttrs111 = new int[] {0x7f030056, 0x7f030059, 0x7f03021a, 0x7f030452, 0x7f030454, 0x7f030488, 0x7f0304d5, 0x7f0304d6, 0x7f0304d7, 0x7f0306c7};
        // Eight consecutive values, 0x7f030448 to 0x7f03044f, so entry i is 0x7f030448 plus i, and
        // indexSeven reads the last one.
        styleableAttrs112 = new int[] {0x7f030448, 0x7f030449, 0x7f03044a, 0x7f03044b, 0x7f03044c, 0x7f03044d, 0x7f03044e, 0x7f03044f};
        styleableAttrs113 = new int[] {0x7f03046c, 0x7f03046f};
        // This array has 25 entries: nine decimals, then sixteen hex values, so indexes 0 to 7 all
        // land on decimals.
        styleableAttrs114 = new int[] {
                16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108, 16843692, 16844085, 0x7f0300a5, 0x7f0300a6, 0x7f0304ff,
                0x7f03065f, 0x7f030660, 0x7f030661, 0x7f030662, 0x7f030663, 0x7f030671, 0x7f030672, 0x7f030673, 0x7f030674, 0x7f030676,
                0x7f030677, 0x7f030678, 0x7f030679
        };
        styleableAttrs115 = new int[] {0x7f03005f, 0x7f0301d4, 0x7f03035f, 0x7f03042b, 0x7f030453, 0x7f030533};
        styleableAttrs116 = new int[] {0x7f0301f4, 0x7f030360};
        // Three consecutive values, 0x7f030636 to 0x7f030638, so indexThree already throws.
        styleableAttrs117 = new int[] {0x7f030636, 0x7f030637, 0x7f030638};
        // This array has 16 hex entries, so all index constants are valid; indexSeven gives
        // 0x7f030339.
        styleableAttrs118 = new int[] {
                0x7f03003e, 0x7f03007f, 0x7f030231, 0x7f03032e, 0x7f03032f, 0x7f030334, 0x7f030335, 0x7f030339,
                0x7f03033a, 0x7f03033b, 0x7f030347, 0x7f030348, 0x7f030349, 0x7f03034a, 0x7f030355, 0x7f030418
        };
        styleableAttrs119 = new int[] {
                0x7f0302e8, 0x7f030337, 0x7f03041a, 0x7f030477, 0x7f03047c, 0x7f03047e, 0x7f030519, 0x7f030521
        };
        // This array has 36 entries, opening with the same decimal as styleableAttrs02. The pair
        // 0x7f030519/0x7f030521 sits at indexes 29 and 30.
        styleableAttrs120 = new int[] {
                16842931, 16842964, 16842973, 16843039, 0x7f0300ab, 0x7f030211, 0x7f030212, 0x7f030225, 0x7f030231, 0x7f0302e8, 0x7f03032f, 0x7f030331,
                0x7f030333, 0x7f030334, 0x7f030335, 0x7f030336, 0x7f03033b, 0x7f03033c, 0x7f03033d, 0x7f03033e, 0x7f03033f, 0x7f030340,
                0x7f030341, 0x7f030342, 0x7f030346, 0x7f030348, 0x7f03034a, 0x7f03034b, 0x7f030418, 0x7f030519, 0x7f030521, 0x7f0305de,
                0x7f0305df, 0x7f0305e0, 0x7f0305e1, 0x7f0306b2
        };
        styleableAttrs121 = new int[] {0x7f030123, 0x7f030634};
        // This array has 19 hex entries; indexes 1 to 3 hold the consecutive 0x7f030217 to
        // 0x7f030219, and indexes 12 to 15 hold 0x7f03055e to 0x7f030561.
        styleableAttrs122 = new int[] {
                0x7f030068, 0x7f030217, 0x7f030218, 0x7f030219, 0x7f0303b6, 0x7f03040c, 0x7f030415, 0x7f030458, 0x7f030462, 0x7f030471, 0x7f0304fa, 0x7f03055d,
                0x7f03055e, 0x7f03055f, 0x7f030560, 0x7f030561, 0x7f0306b3, 0x7f0306b4, 0x7f0306b5
        };
        // This array has 23 entries. Indexes 9 to 13 hold the consecutive run 0x7f030504 to
        // 0x7f030508, which also appears in styleableAttrs56, 124, 148 and 149.
        styleableAttrs123 = new int[] {
                0x7f030042, 0x7f030043, 0x7f030093, 0x7f030094, 0x7f0300bc, 0x7f0301a6, 0x7f0304b3, 0x7f0304b4, 0x7f0304f4, 0x7f030504, 0x7f030505, 0x7f030506,
                0x7f030507, 0x7f030508, 0x7f030538, 0x7f030539, 0x7f03053a, 0x7f03053b, 0x7f03053c, 0x7f03053e, 0x7f030695, 0x7f0306b6, 0x7f030765
        };
        // This array has 30 entries. 0x7f0304f6 at index 14 is the sole value of styleableAttrs20.
        styleableAttrs124 = new int[] {
                0x7f030042, 0x7f030043, 0x7f030073, 0x7f030094, 0x7f0300bc, 0x7f0301a6, 0x7f0301fb, 0x7f0302f3, 0x7f0302f4, 0x7f03034d, 0x7f0304b3, 0x7f0304b4,
                0x7f0304b5, 0x7f0304f4, 0x7f0304f6, 0x7f030504, 0x7f030505, 0x7f030506, 0x7f030507, 0x7f030508, 0x7f030537, 0x7f03053c, 0x7f03053e, 0x7f030541,
                0x7f030601, 0x7f030695, 0x7f0306b6, 0x7f030765, 0x7f03076e, 0x7f03076f
        };
        styleableAttrs125 = new int[] {16843126, 16843465, 0x7f030474};
        styleableAttrs126 = new int[] {0x7f0305b2};
        styleableAttrs127 = new int[] {16842972, 16843551, 0x7f03038a, 0x7f030453, 0x7f030778};
        styleableAttrs128 = new int[] {0x7f0303f9};
        styleableAttrs129 = new int[] {0x7f030420, 0x7f030770};
        styleableAttrs130 = new int[] {0x7f030476, 0x7f03047d};
        // This array has twelve entries: three decimals, then nine hex values. Indexes 3 to 7 hold
        // the consecutive 0x7f030298 to 0x7f03029c.
        styleableAttrs131 = new int[] {
                16842948, 16842987, 16842993, 0x7f030298, 0x7f030299, 0x7f03029a, 0x7f03029b, 0x7f03029c,
                0x7f030361, 0x7f0304f8, 0x7f030553, 0x7f0305a8
        };
        // With seven entries, indexSeven throws; 0x7f0303ce at index 5 also appears in
        // styleableAttrs73.
        styleableAttrs132 = new int[] {0x7f03005c, 0x7f03006a, 0x7f030120, 0x7f030121, 0x7f03029d, 0x7f0303ce, 0x7f030552};
        styleableAttrs133 = new int[] {0x7f030326};
        styleableAttrs134 = new int[] {0x7f03009f};
        // This array has 29 entries: seven decimals at indexes 0 to 6, so indexSeven is the first
        // to land on a hex value, 0x7f030057.
        styleableAttrs135 = new int[] {
                16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 0x7f030057, 0x7f030058, 0x7f03006b,
                0x7f030074, 0x7f03007f, 0x7f030129, 0x7f03018a, 0x7f0301f7, 0x7f0302de, 0x7f0302e8, 0x7f0302f0,
                0x7f030312, 0x7f03035e, 0x7f0304d8, 0x7f0304d9, 0x7f030509, 0x7f03050a, 0x7f03050b, 0x7f0305e2,
                0x7f0305fd, 0x7f03076a, 0x7f030779
        };
        // This array has ten hex entries, so all index constants are valid; indexSeven gives
        // 0x7f0301b1.
        styleableAttrs136 = new int[] {
                0x7f0301a9, 0x7f0301aa, 0x7f0301ab, 0x7f0301ac, 0x7f0301ad, 0x7f0301af, 0x7f0301b0, 0x7f0301b1,
                0x7f0301b2, 0x7f0301b3
        };
        // This array has eleven entries. Indexes 0 to 6 hold the unbroken run 0x7f03019c to
        // 0x7f0301a2, so entry i there is 0x7f03019c plus i, and the pair 0x7f030519/0x7f030521
        // follows at 7 and 8.
        styleableAttrs137 = new int[] {
                0x7f03019c, 0x7f03019d, 0x7f03019e, 0x7f03019f, 0x7f0301a0, 0x7f0301a1, 0x7f0301a2, 0x7f030519,
                0x7f030521, 0x7f0305db, 0x7f0305dc
        };
        // This array has 30 entries: five decimals, then hex values, so indexFive is the first
        // constant that lands on a hex value.
        styleableAttrs138 = new int[] {
                16842766, 16842788, 16843078, 16843486, 16843487, 0x7f0302e3, 0x7f0302e4, 0x7f030353, 0x7f030354, 0x7f030421,
                0x7f03067c, 0x7f03067d, 0x7f03067e, 0x7f030683, 0x7f030684, 0x7f030685, 0x7f030689, 0x7f03068a,
                0x7f03068b, 0x7f03068c, 0x7f03068d, 0x7f030691, 0x7f030692, 0x7f030693, 0x7f0306b8, 0x7f0306b9,
                0x7f0306ba, 0x7f0306bf, 0x7f0306c0, 0x7f0306c1
        };
        // This array has 37 entries: two decimals, then 35 hex values. indexTwo gives 0x7f030564,
        // the value that opens styleableAttrs36 and 37.
        styleableAttrs139 = new int[] {
                16842986, 16842987, 0x7f030564, 0x7f030567, 0x7f030568, 0x7f030569, 0x7f030570, 0x7f030571,
                0x7f030572, 0x7f030573, 0x7f030574, 0x7f030575, 0x7f030576, 0x7f030579, 0x7f03057a, 0x7f03057b,
                0x7f03057c, 0x7f03057d, 0x7f03057e, 0x7f030580, 0x7f030581, 0x7f030582, 0x7f030583, 0x7f030586,
                0x7f030587, 0x7f03058b, 0x7f03058c, 0x7f03058d, 0x7f03058e, 0x7f03058f, 0x7f030590, 0x7f030591,
                0x7f030592, 0x7f030593, 0x7f030594, 0x7f030598, 0x7f030599
        };
        styleableAttrs140 = new int[] {0x7f0303af, 0x7f0303b0};
        // Three consecutive values, 0x7f03054e to 0x7f030550, so only indexes 0 to 2 are valid.
        styleableAttrs141 = new int[] {0x7f03054e, 0x7f03054f, 0x7f030550};
        // This array has ten entries, so indexSeven gives 0x7f03040d, followed by the pair
        // 0x7f030519/0x7f030521 at 8 and 9.
        styleableAttrs142 = new int[] {16843039, 0x7f03003c, 0x7f03005a, 0x7f03007c, 0x7f03007f, 0x7f030080, 0x7f030231, 0x7f03040d, 0x7f030519, 0x7f030521};
        styleableAttrs143 = new int[] {16842930, 16843126, 16843131, 16843362, 0x7f0304be};
        // 0x7f030193 at index 1 is also the first entry of styleableAttrs185.
        styleableAttrs144 = new int[] {16842960, 0x7f030193};
        // This array has the same contents as styleableAttrs08 but is a separate object, so a
        // change to either array's entries does not reach the other.
        styleableAttrs145 = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // Its single value also sits at index 1 of styleableAttrs09 and index 0 of
        // styleableAttrs10.
        styleableAttrs146 = new int[] {16843161};
        styleableAttrs147 = new int[] {0x7f0301f9};
        // This array has 26 entries. Indexes 16 to 22 hold the consecutive 0x7f030539 to
        // 0x7f03053f, and indexTwo gives 0x7f03005b, as in styleableAttrs149.
        styleableAttrs148 = new int[] {
                0x7f030042, 0x7f030043, 0x7f03005b, 0x7f030093, 0x7f030094, 0x7f0300bc, 0x7f0301a6, 0x7f0304b3,
                0x7f0304b4, 0x7f0304f4, 0x7f030504, 0x7f030505, 0x7f030506, 0x7f030507, 0x7f030508, 0x7f030538,
                0x7f030539, 0x7f03053a, 0x7f03053b, 0x7f03053c, 0x7f03053d, 0x7f03053e, 0x7f03053f, 0x7f030695,
                0x7f0306b6, 0x7f030765
        };
        // This array has 35 entries, starting with the same three values as styleableAttrs148;
        // from index 3 the two arrays differ.
        styleableAttrs149 = new int[] {
                0x7f030042, 0x7f030043, 0x7f03005b, 0x7f030064, 0x7f030073, 0x7f030093, 0x7f030094, 0x7f0300bc,
                0x7f0301a6, 0x7f0301fb, 0x7f0302f3, 0x7f0302f4, 0x7f03034d, 0x7f0304b3, 0x7f0304b4, 0x7f0304b5,
                0x7f0304f4, 0x7f0304f6, 0x7f030504, 0x7f030505, 0x7f030506, 0x7f030507, 0x7f030508, 0x7f030537,
                0x7f03053c, 0x7f03053d, 0x7f03053e, 0x7f03053f, 0x7f030541, 0x7f030601, 0x7f030695, 0x7f0306b6,
                0x7f030765, 0x7f03076e, 0x7f03076f
        };
        // This array has 14 entries: three decimals, then hex values. 16843074 at index 2 is also
        // the first entry of styleableAttrs16.
        styleableAttrs150 = new int[] {
                16843044, 16843045, 16843074, 0x7f030535, 0x7f03055c, 0x7f030602, 0x7f030603, 0x7f030607,
                0x7f030686, 0x7f030687, 0x7f030688, 0x7f0306b7, 0x7f0306c3, 0x7f0306c4
        };
        styleableAttrs151 = new int[] {0x7f03076b};
        styleableAttrs152 = new int[] {16842754, 16842994, 16843087};
        // This array has 27 entries; indexes 0 to 21 run without gaps from 0x7f03060a to
        // 0x7f03061f, so indexSeven gives 0x7f030611.
        styleableAttrs153 = new int[] {
                0x7f03060a, 0x7f03060b, 0x7f03060c, 0x7f03060d, 0x7f03060e, 0x7f03060f, 0x7f030610, 0x7f030611,
                0x7f030612, 0x7f030613, 0x7f030614, 0x7f030615, 0x7f030616, 0x7f030617, 0x7f030618, 0x7f030619,
                0x7f03061a, 0x7f03061b, 0x7f03061c, 0x7f03061d, 0x7f03061e, 0x7f03061f, 0x7f030621, 0x7f030622,
                0x7f030624, 0x7f030625, 0x7f030626
        };
        // This array has 16 entries: twelve decimals, then the four hex values also found in
        // styleableAttrs18, so all index constants land on decimals.
        styleableAttrs154 = new int[] {
                16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165,
                0x7f0302c8, 0x7f0302d1, 0x7f030639, 0x7f030670
        };
        // This array has 14 entries: nine decimals at indexes 0 to 8, so indexSeven gives
        // 16843108.
        styleableAttrs155 = new int[] {
                16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107, 16843108, 16843692, 0x7f0300a5, 0x7f0300a6, 0x7f030667,
                0x7f030671, 0x7f030672
        };
        styleableAttrs156 = new int[] {0x7f03066b};
        // This array has 74 entries: seven decimals at indexes 0 to 6, then hex values from
        // 0x7f0300b0, which is what indexSeven reads.
        styleableAttrs157 = new int[] {
                16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 0x7f0300b0, 0x7f0300b1, 0x7f0300b2, 0x7f0300b3, 0x7f0300b4,
                0x7f0300b5, 0x7f0300b6, 0x7f0300b7, 0x7f0300b8, 0x7f0300b9, 0x7f0300ba, 0x7f0301b4, 0x7f0301b5, 0x7f0301b6, 0x7f0301b7,
                0x7f0301b8, 0x7f0301b9, 0x7f0301d5, 0x7f0301d6, 0x7f03023e, 0x7f03023f, 0x7f030240, 0x7f030241, 0x7f030242, 0x7f030243,
                0x7f030244, 0x7f030245, 0x7f030261, 0x7f030262, 0x7f030263, 0x7f030264, 0x7f030265, 0x7f030266, 0x7f030268, 0x7f030269,
                0x7f03026d, 0x7f0302ea, 0x7f0302eb, 0x7f0302ec, 0x7f0302ed, 0x7f0302f5, 0x7f0302f7, 0x7f0302f8, 0x7f0302f9, 0x7f030483,
                0x7f030484, 0x7f030485, 0x7f030486, 0x7f030487, 0x7f0304af, 0x7f0304b0, 0x7f0304b1, 0x7f0304cb, 0x7f0304cc, 0x7f0304cd,
                0x7f030519, 0x7f030521, 0x7f0305ab, 0x7f0305ac, 0x7f0305ad, 0x7f0305ae, 0x7f0305af, 0x7f0305b0, 0x7f0305b1, 0x7f0305fa,
                0x7f0305fb, 0x7f0305fc
        };
        // With three entries, indexThree throws; the two hex values, 0x7f030246 and 0x7f030247,
        // are consecutive.
        styleableAttrs158 = new int[] {16842804, 0x7f030246, 0x7f030247};
        // This array has 30 entries. Indexes 5 to 10 hold the run 0x7f030196 to 0x7f03019b that
        // styleableAttrs01 holds at indexes 3 to 8.
        styleableAttrs159 = new int[] {
                16842927, 16843072, 0x7f0300c3, 0x7f030131, 0x7f030132, 0x7f030196, 0x7f030197, 0x7f030198,
                0x7f030199, 0x7f03019a, 0x7f03019b, 0x7f0303ca, 0x7f0303cc, 0x7f03040e, 0x7f030418, 0x7f03045b,
                0x7f03045c, 0x7f0304be, 0x7f0305e3, 0x7f0305e5, 0x7f0305e6, 0x7f030699, 0x7f03069d, 0x7f03069e,
                0x7f03069f, 0x7f0306a0, 0x7f0306a1, 0x7f0306a2, 0x7f0306a4, 0x7f0306a5
        };
        // This array has nine entries: seven decimals, then two hex values, so indexSeven gives
        // 0x7f03007f.
        styleableAttrs160 = new int[] {
                16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 0x7f03007f, 0x7f030531
        };
        // This array has twelve entries: eleven decimals, then a single hex value, 0x7f0306c5, at
        // index 11.
        styleableAttrs161 = new int[] {
                16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 0x7f0306c5
        };
        // This array has eleven entries, led by the decimal 16842960, so indexSeven gives
        // 0x7f030488.
        styleableAttrs162 = new int[] {
                16842960, 0x7f030071, 0x7f03018f, 0x7f030190, 0x7f03022b, 0x7f030360, 0x7f030450, 0x7f030488,
                0x7f0305a9, 0x7f0306c6, 0x7f0306c8
        };
        styleableAttrs163 = new int[] {0x7f03074a};
        styleableAttrs164 = new int[] {
                0x7f03057f, 0x7f030581, 0x7f030584, 0x7f030588, 0x7f030589, 0x7f03058a, 0x7f030595, 0x7f030596,
                0x7f03059a, 0x7f03059b
        };
        styleableAttrs165 = new int[] {0x7f030764};
        styleableAttrs166 = new int[] {0x7f0306fe, 0x7f0306ff, 0x7f030700};
        // This array has eleven entries: ten consecutive values, 0x7f030714 to 0x7f03071d, at
        // indexes 0 to 9, then 0x7f030744 at index 10.
        styleableAttrs167 = new int[] {
                0x7f030714, 0x7f030715, 0x7f030716, 0x7f030717, 0x7f030718, 0x7f030719, 0x7f03071a, 0x7f03071b,
                0x7f03071c, 0x7f03071d, 0x7f030744
        };
        // Five consecutive values, 0x7f03071e to 0x7f030722, picking up right after the run that
        // ends styleableAttrs167 at 0x7f03071d.
        styleableAttrs168 = new int[] {0x7f03071e, 0x7f03071f, 0x7f030720, 0x7f030721, 0x7f030722};
        styleableAttrs169 = new int[] {0x7f030725};
        styleableAttrs170 = new int[] {0x7f030746, 0x7f03074c};
        styleableAttrs171 = new int[] {0x7f030726, 0x7f030731};
        styleableAttrs172 = new int[] {
                0x7f030736, 0x7f030737, 0x7f030738, 0x7f030739, 0x7f03073a, 0x7f03073e, 0x7f03073f
        };
        // Ten consecutive values, 0x7f030708 to 0x7f030711, so entry i is 0x7f030708 plus i.
        styleableAttrs173 = new int[] {
                0x7f030708, 0x7f030709, 0x7f03070a, 0x7f03070b, 0x7f03070c, 0x7f03070d, 0x7f03070e, 0x7f03070f,
                0x7f030710, 0x7f030711
        };
        styleableAttrs174 = new int[] {0x7f030410};
        styleableAttrs175 = new int[] {0x7f0306e7, 0x7f0306f6, 0x7f0306fa};
        // This array has 26 hex entries; indexes 4 to 6 hold the consecutive 0x7f03072e to
        // 0x7f030730.
        styleableAttrs176 = new int[] {
                0x7f030701, 0x7f030712, 0x7f030723, 0x7f030724, 0x7f03072e, 0x7f03072f, 0x7f030730, 0x7f030732,
                0x7f030733, 0x7f030734, 0x7f030735, 0x7f030740, 0x7f030741, 0x7f030742, 0x7f030743, 0x7f030745,
                0x7f030747, 0x7f030748, 0x7f030749, 0x7f03074b, 0x7f03074d, 0x7f03074e, 0x7f030755, 0x7f030756,
                0x7f030757, 0x7f030758
        };
        // Eight consecutive values, 0x7f030011 to 0x7f030018, so indexSeven reads the last one.
        styleableAttrs177 = new int[] {
                0x7f030011, 0x7f030012, 0x7f030013, 0x7f030014, 0x7f030015, 0x7f030016, 0x7f030017, 0x7f030018
        };
        styleableAttrs178 = new int[] {
                0x7f0302e7, 0x7f03032c, 0x7f030468, 0x7f030469, 0x7f0304d1, 0x7f0304d2, 0x7f0304e2, 0x7f030518
        };
        styleableAttrs179 = new int[] {0x7f030727, 0x7f030750};
        styleableAttrs180 = new int[] {0x7f030702, 0x7f030713, 0x7f030759};
        // Ten consecutive values, 0x7f03075a to 0x7f030763, so entry i is 0x7f03075a plus i.
        styleableAttrs181 = new int[] {
                0x7f03075a, 0x7f03075b, 0x7f03075c, 0x7f03075d, 0x7f03075e, 0x7f03075f, 0x7f030760, 0x7f030761,
                0x7f030762, 0x7f030763
        };
        // This array has 20 entries; indexes 0 to 13 run without gaps from 0x7f0306e8 to
        // 0x7f0306f5.
        styleableAttrs182 = new int[] {
                0x7f0306e8, 0x7f0306e9, 0x7f0306ea, 0x7f0306eb, 0x7f0306ec, 0x7f0306ed, 0x7f0306ee, 0x7f0306ef,
                0x7f0306f0, 0x7f0306f1, 0x7f0306f2, 0x7f0306f3, 0x7f0306f4, 0x7f0306f5, 0x7f0306f7, 0x7f0306f8,
                0x7f0306f9, 0x7f0306fb, 0x7f0306fc, 0x7f0306fd
        };
        // Twenty-three consecutive values, 0x7f0301bd to 0x7f0301d3, so entry i is 0x7f0301bd plus
        // i; indexSeven, for example, gives 0x7f0301c4.
        styleableAttrs183 = new int[] {
                0x7f0301bd, 0x7f0301be, 0x7f0301bf, 0x7f0301c0, 0x7f0301c1, 0x7f0301c2, 0x7f0301c3, 0x7f0301c4,
                0x7f0301c5, 0x7f0301c6, 0x7f0301c7, 0x7f0301c8, 0x7f0301c9, 0x7f0301ca, 0x7f0301cb, 0x7f0301cc,
                0x7f0301cd, 0x7f0301ce, 0x7f0301cf, 0x7f0301d0, 0x7f0301d1, 0x7f0301d2, 0x7f0301d3
        };
        // Six consecutive values, 0x7f030728 to 0x7f03072d, so indexSix already throws.
        styleableAttrs184 = new int[] {0x7f030728, 0x7f030729, 0x7f03072a, 0x7f03072b, 0x7f03072c, 0x7f03072d};
        // With five entries, indexFive throws; indexes 1 to 4 hold the consecutive 0x7f0304ef to
        // 0x7f0304f2.
        styleableAttrs185 = new int[] {0x7f030193, 0x7f0304ef, 0x7f0304f0, 0x7f0304f1, 0x7f0304f2};
        styleableAttrs186 = new int[] {0x7f0302e5, 0x7f0304f5};
        // This array has five entries: two decimals, then three hex values, so indexFive and above
        // throw.
        styleableAttrs187 = new int[] {16842752, 16842970, 0x7f030478, 0x7f03047b, 0x7f03067a};
        styleableAttrs188 = new int[] {16842964, 0x7f03007f, 0x7f030080};
        // This single value is index 0 of styleableAttrs45, 46, 49, 50, 86 and 131, and index 1 of
        // styleableAttrs87.
        styleableAttrs189 = new int[] {16842948};
        // This array has three decimal entries; the last two, 16842994 and 16842995, are
        // consecutive.
        styleableAttrs190 = new int[] {16842960, 16842994, 16842995};
        // This array has 15 entries, led by 16842960. indexOne and indexTwo give the consecutive
        // 0x7f03000f and 0x7f030010.
        styleableAttrs191 = new int[] {
                16842960, 0x7f03000f, 0x7f030010, 0x7f030122, 0x7f03022b, 0x7f030313, 0x7f030314, 0x7f030450,
                0x7f030455, 0x7f030470, 0x7f030488, 0x7f030517, 0x7f0306c6, 0x7f030766, 0x7f030774
        };
        // Its single value also appears at index 34 of styleableAttrs46.
        styleableAttrs192 = new int[] {0x7f03018e};
        // Ten consecutive values, 0x7f030796 to 0x7f03079f, so entry i is 0x7f030796 plus i.
        styleableAttrs193 = new int[] {
                0x7f030796, 0x7f030797, 0x7f030798, 0x7f030799, 0x7f03079a, 0x7f03079b, 0x7f03079c, 0x7f03079d,
                0x7f03079e, 0x7f03079f
        };
        // Twenty-nine consecutive values, 0x7f0305be to 0x7f0305da, so entry i is 0x7f0305be plus
        // i; indexSeven, for example, gives 0x7f0305c5.
        styleableAttrs194 = new int[] {
                0x7f0305be, 0x7f0305bf, 0x7f0305c0, 0x7f0305c1, 0x7f0305c2, 0x7f0305c3, 0x7f0305c4, 0x7f0305c5,
                0x7f0305c6, 0x7f0305c7, 0x7f0305c8, 0x7f0305c9, 0x7f0305ca, 0x7f0305cb, 0x7f0305cc, 0x7f0305cd,
                0x7f0305ce, 0x7f0305cf, 0x7f0305d0, 0x7f0305d1, 0x7f0305d2, 0x7f0305d3, 0x7f0305d4, 0x7f0305d5,
                0x7f0305d6, 0x7f0305d7, 0x7f0305d8, 0x7f0305d9, 0x7f0305da

        };
        // Three consecutive values, 0x7f0306cf to 0x7f0306d1, so only indexes 0 to 2 are valid.
        styleableAttrs195 = new int[] {0x7f0306cf, 0x7f0306d0, 0x7f0306d1};
        // Thirteen consecutive values, 0x7f0306d2 to 0x7f0306de, continuing right after the last
        // entry of styleableAttrs195, so entry i is 0x7f0306d2 plus i.
        styleableAttrs196 = new int[] {
                0x7f0306d2, 0x7f0306d3, 0x7f0306d4, 0x7f0306d5, 0x7f0306d6, 0x7f0306d7, 0x7f0306d8, 0x7f0306d9,
                0x7f0306da, 0x7f0306db, 0x7f0306dc, 0x7f0306dd, 0x7f0306de

        };
    }

}
