/*
 * Holds a mutable set of public SDK settings with defaults, plus static helpers that map an int
 * and a short code to one of several decoded strings. resolveModeName and resolveModeLabel have
 * the same two steps. First, a switch on the code's hashCode, confirmed by equals against a
 * decoded constant, picks an index from 0 to 4. Second, another switch returns the primary or
 * secondary string for that index, and an unmatched code leaves the result empty. isTokenMatch
 * compares the token field, whose default is itself decoded, against a second decoded constant.
 */
package com.telriren;

public class SdkConfig {

    /**
     * The default token comes from decodeString during field initialisation, so every new instance
     * runs the decoder once.
     */
    public String token = decodeString("42332133", 0);

    public int connectTimeout = 1000;

    public int readTimeout = 15000;

    public int limit = Integer.MAX_VALUE;

    public int offset = 0;
    public String host = "";
    public String path = "";
    public String scheme = "";

    public String region = "";

    public String appId = "";

    public String key = "";
    public String secret = "";

    public String version = "";

    public boolean cacheEnabled = false;

    public boolean logEnabled = false;

    public boolean retryEnabled = false;

    /**
     * From this flag down every boolean defaults to true; the three flags above default to false.
     */
    public boolean secureEnabled = true;

    public boolean proxyEnabled = true;

    public boolean dnsEnabled = true;

    public boolean reportEnabled = true;

    public boolean traceEnabled = true;
    public boolean debugMode = true;
    public boolean verifyEnabled = true;

    public boolean compressEnabled = true;

    public boolean pollEnabled = true;

    public boolean fallbackEnabled = true;

    public boolean batchEnabled = true;

    public boolean syncEnabled = true;

    public boolean autoRefresh = true;

    public int errorCode = 0;
    public String name = "";
    public String label = "";
    public String alias = "";
    public String description = "";
    public int priority = 0;

    // Decodes a hex string whose bytes are chained-XOR obfuscated with the given key.
    public static String decodeString(String data, int key) {
        try {
            int length = data.length() / 2;
            byte[] bytes = new byte[length];
            char[] chars = data.toCharArray();
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            // key and the first-byte constant differ from the other decoders, so strings are tied
            // to this class's decodeString.
            byte k = (byte) (key ^ 33);
            byte b = (byte) (bytes[0] ^ 49);
            bytes[0] = b;
            for (int i = 1; i < length; i++) {
                // One wrong input byte corrupts every later output byte, since each result feeds
                // into the next XOR.
                b = (byte) (b ^ bytes[i] ^ k);
                bytes[i] = b;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // Empty data fails at bytes[0] and so returns an empty string, like any other failure.
            return "";
        }
    }

    public static String resolveModeName(int type, String locale) {
        // Only type 0 selects the primary string of each pair; every other value, negatives
        // included, selects the secondary one.
        boolean isPrimary = (type == 0);
        String decoded = "";
        // 65535 matches no case of the second switch, so a code that fails the lookup returns the
        // empty initial value.
        char c = 65535;
        // hashCode only narrows the candidates, and the equals check inside each case rejects
        // other strings with the same hash. A null locale throws NullPointerException here, and
        // nothing catches it.
        switch (locale.hashCode()) {
            // The cases are ordered by hash, not by index, and each index from 0 to 4 is set by
            // exactly one case: 2155 gives 4, 2644 gives 2, 2718 gives 0, 69877 gives 1, 2242574
            // gives 3.
            case 2155:
                if (locale.equals(decodeString("722a", 6))) {
                    c = 4;
                    break;
                }
                break;
            case 2644:
                if (locale.equals(decodeString("6243", 118))) {
                    c = 2;
                    break;
                }
                break;
            case 2718:
                if (locale.equals(decodeString("6441", 102))) {
                    c = 0;
                    break;
                }
                break;
            case 69877:
                if (locale.equals(decodeString("770b0c", 62))) {
                    c = 1;
                    break;
                }
                break;
            case 2242574:
                if (locale.equals(decodeString("78484f4a", 100))) {
                    c = 3;
                    break;
                }
                break;
        }
        // Example: a locale that passes the 2718 check sets c to 0, so type 0 returns the first
        // string of case 0 and type 1 returns the second.
        switch (c) {
            case 0:
                decoded = isPrimary ?
                        decodeString("59362a2e29633f2a702c74613c74653b33373a606a213b", 11) :
                        decodeString("59223e3a3d772b3e643860602b2860712f27232e747e352f", 31);
                break;
            case 1:
                decoded = isPrimary ?
                        decodeString("59627e7a7d376b7e357f36356820316f67636e343e756f", 95) :
                        decodeString("59081410175d01145f155c4a01024a5b050d09045e541f05", 53);
                break;
            case 2:
                decoded = isPrimary ?
                        decodeString("59504c484f05594c105806075a12035d55515c060c475d", 109) :
                        decodeString("59435f5b5c164a5f034b15014a4901104e46424f151f544e", 126);
                break;
            case 3:
                decoded = isPrimary ?
                        decodeString("59584440470d514402490d0f521a0b555d59540e044f55", 101) :
                        decodeString("597b6763642e7267216a2e3972713928767e7a772d276c76", 70);
                break;
            case 4:
                decoded = isPrimary ?
                        decodeString("593a2622256f33266f30787c3d272f25373d66662d37", 7) :
                        decodeString("590e1216115b07125e1f514c07044c5d030b0f0258521903", 51);
                break;
        }
        return decoded;
    }

    public static String describeStatus(int id) {
        // Only id 1 picks the first string; any other id, 0 and negatives included, gets the
        // second.
        return (id == 1) ?
                decodeString("1e3a7b7e626972793f2b76697d7b717d3e2d33", 85) :
                decodeString("1e48090c101b000b4d5f41", 39);
    }

    /**
     * Mirrors resolveModeName case for case, with the same hashes leading to the same indexes, but
     * its compared codes and returned strings come from separate encoded data and keys.
     */
    public static String resolveModeLabel(int type, String locale) {
        boolean isPrimary = (type == 0);
        String decoded = "";
        char c = 65535;
        switch (locale.hashCode()) {
            case 2155:
                // As in resolveModeName, the equals check guards against hash collisions, and a
                // null locale throws before any case runs.
                if (locale.equals(decodeString("726e", 66))) {
                    c = 4;
                    break;
                }
                break;
            case 2644:
                if (locale.equals(decodeString("6276", 67))) {
                    c = 2;
                    break;
                }
                break;
            case 2718:
                if (locale.equals(decodeString("6433", 20))) {
                    c = 0;
                    break;
                }
                break;
            case 69877:
                if (locale.equals(decodeString("77585f", 109))) {
                    c = 1;
                    break;
                }
                break;
            case 2242574:
                if (locale.equals(decodeString("783c3b3e", 16))) {
                    c = 3;
                    break;
                }
                break;
        }
        // An unmatched code leaves c at 65535, so the empty initial value is returned.
        switch (c) {
            case 0:
                decoded = isPrimary ?
                        decodeString("59110d090e44180d570b53461b53421c14101d474d061c", 44) :
                        decodeString("59273b3f38722e3b613d65652e2d65742a22262b717b302a", 26);
                break;
            case 1:
                decoded = isPrimary ?
                        decodeString("59415d595e14485d165c15164b03124c44404d171d564c", 124) :
                        decodeString("5954484c4b015d48034900165d5e16075951555802084359", 105);
                break;
            case 2:
                decoded = isPrimary ?
                        decodeString("592b3733347e22376b237d7c216978262e2a277d773c26", 22) :
                        decodeString("59475b5f58124e5b074f11054e4d05144a42464b111b504a", 122);
                break;
            case 3:
                decoded = isPrimary ?
                        decodeString("59534f4b4c065a4f094206045911005e56525f050f445e", 110) :
                        decodeString("591a0602054f1306400b4f5813105849171f1b164c460d17", 39);
                break;
            case 4:
                decoded = isPrimary ?
                        decodeString("594b5753541e42571b5a141c410918464e4a471d175c46", 118) :
                        decodeString("591e0206014b17024e0f415c17145c4d131b1f1248420913", 35);
                break;
        }
        return decoded;
    }

    public final boolean isTokenMatch() {
        // The decoded constant is the receiver, so a null token gives false instead of an
        // exception.
        return decodeString("414a5b49", 122).equals(this.token);
    }
    
}
