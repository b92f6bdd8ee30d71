/*
 * Holds a set of public string constants that are produced from stored encoded text when the class
 * is loaded, plus helpers that turn numeric result codes into readable messages. Each constant is
 * computed by one of two private decoders: a hex-based one that undoes a chained XOR using a
 * per-call offset, and a Base64-based one that XORs with a repeating fixed key. Both decoders
 * return null instead of throwing, so a bad input leaves that constant null rather than failing
 * class initialization. The message helpers are independent of the constants and share no state
 * with them.
 */
package com.telriren.tdbehavior.activity;

import android.util.Base64;

public class StringDecryptor {

    /**
     * Static fields are initialized in textual order when the class first loads, so every constant
     * below is decoded exactly once at that moment and any field referring to another must appear
     * after it.
     */
    public static final String CONST_001 = decodeHex("78294f20583f5e22", 30);

    public static final String CONST_002 = decodeBase64("EQ0bPi4+HT8lLjMLHCQuIg==");

    public static final String CONST_003 = decodeHex("7b60567d507c73507c5f7a5d6d", 82);

    public static final String CONST_004 = decodeBase64("EwEBMSg3Iw45IDcLHQ==");

    public static final String CONST_005 = decodeHex("767d437e45645f6b56437a4c754a775d", 72);

    public static final String CONST_006 = decodeBase64("HAcJMiIpDQMyBCYLASMFOR0fNjUzBgol");

    public static final String CONST_007 = decodeBase64("EQ0bPjc5GhYbKDYLDC4iPAsjPjIkCwEyMw==");

    public static final String CONST_008 = decodeBase64("EgsHNjc5AR0eLzYB");

    public static final String CONST_009 = decodeHex("6e485262", 72);

    public static final String CONST_010 = decodeBase64("ESs8AjU5Ag==");

    public static final String CONST_011 = decodeHex("625871577b5f7248", 88);

    public static final String CONST_012 = decodeHex("6a1b4704431e4304450563286a347f23", 62);

    public static final String CONST_013 = decodeHex("722648227b0d7e01751b", 10);

    public static final String CONST_014 = decodeBase64("BAEaNCkAHAAhKDQLHQ==");

    public static final String CONST_015 = decodeBase64("Aw0dOC08Ph04NzkKCiU=");

    public static final String CONST_016 = decodeBase64("AxkGJyQAHAAhKDQLHQ==");

    public static final String CONST_017 = decodeHex("69045109583c7a21633e6e3f79", 36);

    public static final String CONST_018 = decodeBase64("Aw0dMiQ+KwswJAAPAQczPxgGMyQi");

    public static final String CONST_019 = decodeBase64("BAsXIwg+HhojESIBGT4lNRw=");

    public static final String CONST_020 = decodeBase64("FgEMIjIAHAAhKDQLHQ==");

    public static final String CONST_021 = decodeHex("7b77416b446146745b725a4c7851614e6c4f7b", 86);

    public static final String CONST_022 = decodeHex("7507540b5f114a045702563c74216d3e603f77", 42);

    public static final String CONST_023 = decodeBase64("GQAbMjMxDRs+Lj4d");

    public static final String CONST_024 = decodeHex("6e745d6d5a64", 73);

    public static final String CONST_025 = decodeHex("7c36413f4328", 9);

    public static final String CONST_026 = decodeBase64("MQAAOiA8Fw==");

    public static final String CONST_027 = decodeBase64("Ax4AJTU=");

    public static final String CONST_028 = decodeBase64("JAEaNCk=");

    public static final String CONST_029 = decodeHex("4921623c613c", 33);

    public static final String CONST_030 = decodeBase64("IxkGJyQ=");

    public static final String CONST_031 = decodeHex("497d626a626149404a427f7370", 125);

    public static final String CONST_032 = decodeHex("4900710d78", 0);

    public static final String CONST_033 = decodeHex("4e69696554424a474b", 104);

    public static final String CONST_034 = decodeHex("5c666a706c", 127);

    public static final String CONST_035 = decodeHex("5b50614c644666537b557a", 81);

    public static final String CONST_036 = decodeBase64("PxwGMi8kDxs+Lj4=");

    public static final String CONST_037 = decodeBase64("MQ0MMi01HAA6JCQLHQ==");

    public static final String CONST_038 = decodeHex("5d156c0870187c0769", 27);

    public static final String CONST_039 = decodeBase64("IxkGIyI4");

    public static final String CONST_040 = decodeBase64("OQAbMjMmDwM=");

    public static final String CONST_041 = decodeBase64("MRgOPi0xDAMyCD4aCiU3MQI=");

    public static final String CONST_042 = decodeHex("5f0976026c0552294b1267087c12", 10);

    public static final String CONST_043 = decodeBase64("MwEBMSg3Jws=");

    public static final String CONST_044 = decodeBase64("MwEBMSg3JwExLg==");

    public static final String CONST_045 = decodeBase64("PA8cIwI/AAk+JgMPGTIlBAcCMg==");

    public static final String CONST_046 = decodeHex("586c606267585a5c52", 123);

    public static final String CONST_047 = decodeBase64("NQALAyg9Cw==");

    public static final String CONST_048 = decodeBase64("MQAAOiA8Fyw4ND4a");

    public static final String CONST_049 = decodeBase64("fwwHeCI/AAk+Jn8YXg==");

    public static final String CONST_050 = decodeHex("4a2e632879236e", 47);

    public static final String CONST_051 = decodeBase64("MR4fHCQp");

    public static final String CONST_052 = decodeHex("5970796b636d68", 108);

    public static final String CONST_053 = decodeBase64("MgsHNjc5AR0fLiMa");

    public static final String CONST_054 = decodeBase64("MgsHNjc5AR0fNSQeOz4sNSEaIw==");

    public static final String CONST_055 = decodeHex("58536f5a78457e584f744c74457252526f56677c5d7d", 68);

    public static final String CONST_056 = decodeBase64("YUBceXE=");

    public static final String CONST_057 = decodeBase64("JAoNMikxGAY4Mw8NADknOQk=");

    public static final String CONST_058 = decodeBase64("ZlxfMiQyC1ZhJzZWWm91aA==");

    public static final String CONST_059 = decodeBase64("OQAfIjUUCwMyNTUvDCMoPwAcFC4lABs=");

    public static final String CONST_060 = decodeHex("537d777876455158474f417a636d7e6b7f764f5a55414f", 106);

    public static final String CONST_061 = decodeHex("531b771e763a47284039641b730675076837442d5f37", 12);

    public static final String CONST_062 = decodeBase64("JAsXIwg+HhojAj8bASM=");

    public static final String CONST_063 = decodeBase64("JAsXIwg+HhojFTUWGwUkPQEZMiURAgMULiUAGw==");

    public static final String CONST_064 = decodeBase64("MwIGMi8kJwEjJCIPDCMoPwAcAyg9CzwnJD4aOzg1MQI=");

    public static final String CONST_065 = decodeBase64("MR4fOygzDxs+Lj4gDiEoEwEaOTU=");

    public static final String CONST_066 = decodeHex("5b6a6176647c66697b6f7a4f55584a786d7064", 107);

    public static final String CONST_067 = decodeBase64("MwIGMi8kJwEjJCIPDCMoPwAcAzMxDQQyJRUYCjk1Iy0AIi8k");

    public static final String CONST_068 = decodeBase64("MwIGMi8kLwwjKCYHGy4SNR0cPi4+OgY6JAMeCjk1BAEbNi0=");

    public static final String CONST_069 = decodeBase64("MR4fOygzDxs+Lj4vHBUgMwUIJS4lAAsULiUAGw==");

    public static final String CONST_070 = decodeHex("5b046118641266077b017a2e481b610676046319790273255f3f4425", 5);

    public static final String CONST_071 = decodeBase64("JAsXIwg+HhojEiALCjM=");

    public static final String CONST_072 = decodeBase64("JAsXIwg+HhojDTUaGzIzIy0AIi8k");

    public static final String CONST_073 = decodeBase64("JAsXIwg+HhojDyUDDTIzIy0AIi8k");

    public static final String CONST_074 = decodeHex("53537756767151644262615c7c405863407157407b5a6040", 68);

    public static final String CONST_075 = decodeBase64("OQAfIjUDGg4lNQcHGz8UIB4KJQI/GwEj");

    public static final String CONST_076 = decodeBase64("OQAfIjUDGg4lNQcHGz8PJQMNMjMTARo5NQ==");

    public static final String CONST_077 = decodeBase64("JAsXIwg+HhojAjgPHSQEKA0KJzUeGwIWLzQiCiM1NRwcFC4lABs=");

    public static final String CONST_078 = decodeHex("4962627f617f5d4e48526c7b6772746e", 98);

    public static final String CONST_079 = decodeHex("49596d407875496055447c4f755c69", 77);

    public static final String CONST_080 = decodeHex("4946714b787a4361566c7f5f6c547653467f5c6446", 70);

    public static final String CONST_081 = decodeBase64("IxkGJyQEARs2LRUYCjk1Iy0AIi8k");

    public static final String CONST_082 = decodeBase64("JAsXIwg+HhojFT8aDjsEJgsBIzITARo5NQ==");

    public static final String CONST_083 = decodeBase64("JAEaNCkEARs2LRUYCjk1Iy0AIi8k");

    public static final String CONST_084 = decodeHex("4961627c617c594742524f7b7c68777270425c584742", 97);

    public static final String CONST_085 = decodeBase64("JAEaNCkRDRs+Lj4dPCckNQo=");

    public static final String CONST_086 = decodeBase64("JAEaNCkCDwgyADMaBjgvIy0AIi8k");

    public static final String CONST_087 = decodeBase64("JAsXIwg+HhojEzEJChYiJAcAOTITARo5NQ==");

    public static final String CONST_088 = decodeBase64("IxkGJyQCDwgyADMaBjgvIy0AIi8k");

    public static final String CONST_089 = decodeHex("4977626a616a5f59595b7d796a646c6571555d4f4655", 119);

    public static final String CONST_090 = decodeHex("49057108783f4b39491d6b0a760c7711473d5d2647", 5);

    public static final String CONST_091 = decodeBase64("NAsZPiI1IR0+JD4aDiMoPwAsODQ+Gg==");

    public static final String CONST_092 = decodeHex("5e03771c7d1a57274c2b473152244f224e1e7d187f3c5d2b402d4130711c6b0771", 18);

    public static final String CONST_093 = decodeBase64("MQ0MMi01HAA6JCQLHRATMQkKFiIkBwA5MhMBGjk1");

    public static final String CONST_094 = decodeBase64("NxcdODIzAR8yGQIPCDIAMxoGOC8jLQAiLyQ=");

    public static final String CONST_095 = decodeHex("5d1b6c0670167c096935620664044026573b513a4c0a60107b0a", 21);

    public static final String CONST_096 = decodeHex("5d5b6c4670567c496976614567474365547852794f4963537849", 85);

    /**
     * Built from four constants declared earlier in the file, so those elements are already
     * decoded when this array is created; if a referenced decode failed, the corresponding element
     * is null.
     */
    public static final String[] CONST_097 = new String[]{
            CONST_028,
            CONST_033,
            CONST_030,
            CONST_029
    };

    public static final String CONST_098 = decodeBase64("JAEaNCkCDwgyDw==");

    public static final String CONST_099 = decodeBase64("JAEaNCkCDwgyBQ==");

    public static final String CONST_100 = decodeBase64("JAsXIwg+HhojEzEJChk=");

    public static final String CONST_101 = decodeBase64("JAsXIwg+HhojEzEJChM=");

    public static final String CONST_102 = decodeHex("49376d2e78194b1f4934", 35);

    public static final String CONST_103 = decodeBase64("IxkGJyQCDwgyBQ==");

    public static final String CONST_104 = decodeBase64("Iw0dOC08PA4wJB4=");

    public static final String CONST_105 = decodeBase64("Iw0dOC08PA4wJBQ=");

    public static final String CONST_106 = decodeBase64("Iw0OOyQCDwgyDw==");

    public static final String CONST_107 = decodeHex("4931713c780b4b0d492c", 49);

    public static final String CONST_135 = decodeHex("551a74167f0c6a19771f76234525470e", 23);

    public static final String CONST_108 = decodeBase64("PxwGMi8kDxs+Lj48DjAkFA==");

    public static final String CONST_109 = decodeBase64("MQ0MMi01HAA6JCQLHRATMQkKGQ==");

    public static final String CONST_110 = decodeBase64("MQ0MMi01HAA6JCQLHRATMQkKEw==");

    public static final String CONST_111 = decodeHex("5d576c4a705a7c456978634b65494e", 89);

    public static final String CONST_112 = decodeBase64("NxcdODIzAR8yGQIPCDIF");

    public static final String CONST_113 = decodeBase64("NxcdODIzAR8yGAIPCDIP");

    public static final String CONST_114 = decodeHex("5d4f6c5270427c5d69616252645045", 65);

    public static final String CONST_115 = decodeBase64("NxcdODIzAR8yGwIPCDIP");

    public static final String CONST_116 = decodeBase64("NxcdODIzAR8yGwIPCDIF");

    public static final String CONST_117 = decodeBase64("EyA=");

    public static final String CONST_118 = decodeHex("6f18", 14);

    public static final String CONST_119 = decodeBase64("Ayk=");

    public static final String CONST_120 = decodeBase64("Fjwu");

    public static final String CONST_121 = decodeHex("73464349", 91);

    public static final String CONST_122 = decodeBase64("BCs8Aw==");

    public static final String CONST_123 = decodeBase64("OBobJzJqQUAxMSQLHCNvJAEBMCUlAEE5JCQ=");

    public static final String CONST_124 = decodeBase64("OBobJ3t/QV5nb2VYQWZzYEBdZXtoXldv");

    public static final String CONST_125 = decodeBase64("OBobJzJqQUA0L30IH3kgIAcbM28+Cxs=");

    public static final String CONST_126 = decodeHex("526368676b2e7e2e223a68717e2f313e28233869786269", 111);

    public static final String CONST_127 = decodeBase64("OBobJzJqQUAiMn0IH3kgIAcbM28+Cxs=");

    public static final String CONST_128 = decodeBase64("OBobJzJqQUAzJH0IH3kgIAcbM28+Cxs=");

    public static final String CONST_129 = decodeHex("520568016b487e483845710e67502841315c2116611d70", 9);

    public static final String CONST_130 = decodeHex("5923602369257e", 63);

    public static final String CONST_131 = decodeBase64("NAsOOwg+GgolNzEC");

    public static final String CONST_132 = decodeHex("5932792963", 46);

    public static final String CONST_133 = decodeHex("4c6061617b677a", 99);

    public static final String CONST_134 = decodeBase64("MR4fASQiHQY4Lw==");


    // Maps an error code to its message
    public static String describeCode(int errCode) {
        // Every switch branch, including default, assigns errMsg, so the null start value is never
        // returned.
        String errMsg = null;
        switch (errCode) {
            // Only 0 and the contiguous range 100 to 108 have fixed messages; any other value,
            // negative ones included, falls through to the default branch.
            case 0:
                errMsg = "Success";
                break;
            case 100:
                errMsg = "Please call initWithOptions method first";
                break;
            case 101:
                errMsg = "The network auth result has not been returned yet";
                break;
            case 102:
                errMsg = "Auth network error";
                break;
            case 103:
                errMsg = "Auth failed";
                break;
            case 104:
                errMsg = "There is no valid collect data";
                break;
            case 105:
                errMsg = "getBlackBox failed";
                break;
            case 106:
                errMsg = "behavior data upload result has not been returned yet";
                break;
            case 107:
                errMsg = "behavior data upload network error";
                break;
            case 108:
                errMsg = "behavior data upload failed";
                break;
            default:
                // Unrecognized codes keep the number in the text, so for example 999 yields
                // "Unknown error: 999".
                errMsg = "Unknown error: " + errCode;
                break;
        }
        return errMsg;
    }

    // Error message with an optional detail appended after a colon
    public static String describeCode(int errCode, String userMsg) {
        // Reuses the single-argument lookup, so unknown codes still get the "Unknown error" prefix
        // before any detail is added.
        String errMsg = describeCode(errCode);
        // Null and empty details are skipped, so describeCode(103, "") returns the same text as
        // describeCode(103); with "timeout" it returns "Auth failed:timeout", with no space after
        // the colon.
        if (userMsg != null && userMsg.length() > 0) {
            errMsg += ":" + userMsg;
        }
        return errMsg;
    }

    private static String decodeHex(String hexstr, int offset) {
        try {
            // Each byte takes two hex characters; an odd trailing character is ignored, and an
            // empty input gives length zero, which makes the abyte[0] access below throw and the
            // method return null.
            int len = hexstr.length() / 2;
            char[] achar = hexstr.toCharArray();
            // The first byte is unmasked with this fixed value, and the remaining bytes with the
            // offset-derived key below.
            byte xor1 = (byte) 0x3A;
            // The int offset is truncated to its low eight bits before being flipped by 0x10; for
            // a made-up offset of 0x25 the key becomes 0x35.
            byte xor2 = (byte) offset;
            xor2 ^= 0x10;

            byte[] abyte = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                // Each character pair is looked up in a lowercase-only digit table, with the high
                // digit shifted into the upper four bits; for example "4b" gives 4 << 4 | 11 =
                // 0x4B. Characters outside the table map to -1.
                abyte[i] = (byte) ((("0123456789abcdef".indexOf(achar[pos])) << 4) | "0123456789abcdef".indexOf(achar[pos + 1]));
            }

            //for abyte[0]
            abyte[0] ^= xor1;
            // The chain starts from the already unmasked first byte, not its stored form, so byte
            // 1 is XORed with the decoded byte 0.
            byte prev = abyte[0];

            // 从第二位开始  
            for (int i = 1; i < len; i++) {
                // The stored value is saved before it is overwritten so the next byte is XORed
                // with this byte's encoded form. Traced with made-up input "4142" and offset 0x25:
                // byte 0 becomes 0x41 ^ 0x3A = 0x7B, then byte 1 becomes 0x42 ^ 0x7B ^ 0x35 =
                // 0x0C.
                byte temp = abyte[i];
                // Both XORs are needed for every byte after the first; dropping either leaves
                // every remaining byte wrong, because the chain value and the fixed key are
                // applied independently.
                abyte[i] ^= prev;
                abyte[i] ^= xor2;
                prev = temp;
            }

            // The decoded bytes are read as UTF-8, so multi-byte characters are allowed in the
            // result.
            return new String(abyte, "utf-8");
        } catch (Exception e) {
            // Any failure, such as the index error from an empty input, is printed and then turned
            // into a null return below instead of propagating out of the static initializer.
            e.printStackTrace();
        }

        return null;
    }

    private static String decodeBase64(String encoderCont) {
        // The key is cycled over the decoded bytes, so its length, five characters, sets the
        // period of the mask.
        String key = "PnoWA";
        try {
            // Base64.DEFAULT accepts standard padded Base64; malformed input throws
            // IllegalArgumentException, which the catch below turns into null.
            final byte[] bytes = Base64.decode(encoderCont, Base64.DEFAULT);
            int bytesLen = bytes.length;
            // getBytes() uses the platform default charset, which for these ASCII letters gives
            // the five bytes 0x50, 0x6E, 0x6F, 0x57, 0x41.
            byte[] sendKeyBytes = key.getBytes();
            int keyLen = sendKeyBytes.length;

            for (int i = 0; i < bytesLen; i++) {
                // The key index wraps with the modulo, so byte 6 is XORed with key byte 6 % 5 = 1,
                // which is 0x6E; the bytes are changed in place in the decoded array.
                bytes[i] = (byte) (bytes[i] ^ sendKeyBytes[i % keyLen]);
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            // Unlike the hex decoder, failures here return null silently without printing a stack
            // trace.
            return null;
        }
    }
}
