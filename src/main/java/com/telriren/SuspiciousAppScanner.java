package com.telriren;

import android.content.Context;

import java.util.ArrayList;

/**
 * Reports which entries of a fixed list pass DebugFlags.check against the held context.
 */
public final class SuspiciousAppScanner implements ValueSupplier {
    public final Context context;

    public SuspiciousAppScanner(Context context) {
        this.context = context;
    }

    // Returns the indexes of the entries that pass the check, at most ten of them.
    @Override
    public final Object get() {
        // Position is meaning: each entry's index is what gets reported, so inserting, removing or
        // reordering entries changes what earlier results mean. One entry appears twice, so a
        // match on it reports both of its indexes.
        String[] apps = {
                ResourceStrings.getString("1a2b2564682b23606d363d3b212233223236307b7c3b", 0x21),
                ResourceStrings.getString("1a4846070b4840030649505f494f414c554259", 0x42),
                ResourceStrings.getString("1a67692824676f2c36617c666c7a71776b7d7c6f74616d7d", 0x6d),
                ResourceStrings.getString("1a0608494604131a1c0d1f080212574c0d0802", 0x0c),
                ResourceStrings.getString("1a5a54151a584f46405143545e4e0b0f48515c5d4e524359535f5e5a5959505441", 0x50),
                ResourceStrings.getString("1a7b75343b796e67617062757f6f2a2a6166776a707e63", 0x71),
                ResourceStrings.getString("1a737d3c3371666f69786a7d7767223371666f69786a7d7767607c737d6a62797e617d626660727e68", 0x79),
                ResourceStrings.getString("1a191756591b0c05031200171d0d485a04151603041508121c01", 0x13),
                ResourceStrings.getString("1a787637387a6d64627361767c6c29386573667d777c7563", 0x72),
                ResourceStrings.getString("1a2628696624333a3c2d3f28223277461b2d1d06282a2625201e0837262c3c2a3637", 0x2c),
                ResourceStrings.getString("1a434d0c0341565f59485a4d475712120e0d", 0x49),
                ResourceStrings.getString("1a131d5c5311060f09180a1d17074242090e1e1a", 0x19),
                ResourceStrings.getString("1a212f6e6827233228682d2c327730252237302522303b3a293e3a", 0x2b),
                ResourceStrings.getString("1a030d4c4a14050652490206131a181e0904151e18", 0x09),
                ResourceStrings.getString("1a6769282e6165746e2e6b6a7431766364717663646c6f63", 0x6d),
                ResourceStrings.getString("1a1816575b1b1e020912195e5e1507071d170b091c1f0e3f3802051409131d00", 0x12),
                ResourceStrings.getString("1a555b1a1656534f445f541313584a4a505a4644515243", 0x5f),
                ResourceStrings.getString("1a040a4b4707021e150e0542451e0e0f130a090b040a05015f", 0x0e),
                ResourceStrings.getString("1a1816575f090d1809081d5f5b1b1e020912195e5b050d0e", 0x12),
                ResourceStrings.getString("1a6866272d666f7370667f79626524396261717363627273", 0x62),
                ResourceStrings.getString("1a7d733238737a6665736a6c7770313c7e7468637c7f626765736c6670", 0x77),
                ResourceStrings.getString("1a6f612038752e3563616a3e266d7f786e6d7075", 0x65),
                ResourceStrings.getString("1a525c1d054813085e5c57", 0x58),
                ResourceStrings.getString("1a4e40010e4c5b5209045f564d4b14445b0d44404958", 0x44),
                ResourceStrings.getString("1a131d5c5311060f5459020b10164919065d120b0412141208", 0x19),
                ResourceStrings.getString("1a6b65242b697e772c217a73686e31617e20636f", 0x61),
                ResourceStrings.getString("1a232d6c6c2b253e323630342975663d33222e", 0x29),
                ResourceStrings.getString("1a363879793e302b272325213c6079362923342b", 0x3c),
                ResourceStrings.getString("1a656b2a2a6d6378747076726f332a616171756d61", 0x6f),
                ResourceStrings.getString("1a480502585e45465a181d5e060748515e484e4852", 0x43),
                ResourceStrings.getString("1a266b6c36302b2834767330687529363c2a", 0x2d),
                ResourceStrings.getString("1a6b26217b7d6665793b3e7d253b7a6f7479687a7d6b687570", 0x60),
                ResourceStrings.getString("1a226f6832342f2c307260383d26233c36213e", 0x29),
                ResourceStrings.getString("1a262869772037604d2e22", 0x2c),
                ResourceStrings.getString("1a0a04454a0d080f071150491706585b011d1b114d400a", 0x00),
                ResourceStrings.getString("1a181657581f1a1d1503425619000f191f1903", 0x12),
                ResourceStrings.getString("1a252b6a65222720283e7f6638297777312e2822", 0x2f),
                ResourceStrings.getString("1a7e70313e797c7b7365243d63722c327365796465766d7874", 0x74),
                ResourceStrings.getString("1a101e5f5313160a011a11565c1d0b14191a07", 0x1a),
                ResourceStrings.getString("1a7e7031347b7a767e64647d322c777469", 0x74),
                ResourceStrings.getString("1407444906070b0340490206131c0904151e18", 0x09),
                ResourceStrings.getString("1411525f10111d15565616130f041f141c0b1903031e", 0x1f),
                ResourceStrings.getString("1a2c2263793e272a363d3677622d343b2d2b2d37", 0x26),
                ResourceStrings.getString("1a353b7a60273e332f242f6e643f3c2c2e3e3f2f2e", 0x3f),
                ResourceStrings.getString("1a2f21607a3d2429353e3574612e37382e282e34", 0x25),
                ResourceStrings.getString("1a3937766c2b323f2328236272313d", 0x33),
                ResourceStrings.getString("1a2a246569292c303b202b6c61213c37313a292b646c2b3c253a2b3e716b30273d3c277c6d2e3e3f2b333b2027666d2e3e6327", 0x20),
                ResourceStrings.getString("1a0608494505001c170c074041021213071f1117565714080e041b1b1c0d0d", 0x0c),
                ResourceStrings.getString("1a717f3e347f766a697f66607b7c3d347f766a60", 0x7b),
                ResourceStrings.getString("1a6769282e6165746e2e6b6a7431766364717663646c6f63", 0x6d),

                ResourceStrings.getString("1a1e1051480f1a1d080f1a1d5255161a", 0x14),
                ResourceStrings.getString("1a6d6322227979793a236c757a6c6a6c76", 0x67),

                ResourceStrings.getString("1319101a09031f505d1d18040f141f0203050d", 0x14),
                ResourceStrings.getString("1474373e75216a3373766a617a71796e7c66667b", 0x7a),

                ResourceStrings.getString("1a1618594c01090617024d4c0115170e011711170d",  0x1c),
                ResourceStrings.getString("1a0a044549090c060d0c105b440b121d0b0d0b11", 0x00),
                ResourceStrings.getString("16242c70702c2e3d2c2b2d3e252463763633246e762839243b383e242224", 0x3f),
                ResourceStrings.getString("16656d31316d6f7c6d6a6c7f646522377772652f3f7c70", 0x7e),
                ResourceStrings.getString("1a040a4b500e100f09030a0e0e0e47400f180e1a0f", 0x0e),
                ResourceStrings.getString("1a7a74353b6c6574303e79737f7e7a7979707461", 0x70),
                ResourceStrings.getString("1a1b15545a0d0415515d170a", 0x11),
                ResourceStrings.getString("1a777938366168793d326c78", 0x7d),
                ResourceStrings.getString("1a373978762128397d713b266c662b2a2c3b3026203c20", 0x3d),
                ResourceStrings.getString("1a525c1d13444d5c18114f5e43524d47504f", 0x58),
                ResourceStrings.getString("1a494706074b430f0f455855414d", 0x43),
                ResourceStrings.getString("1a7e70313e7c6b62393a7d777b7a7e7d7d747065", 0x74),
                ResourceStrings.getString("1a4a4405044b494443564a1d054a555f4857", 0x40),
                ResourceStrings.getString("1a000e4f4a11180305454b0804", 0x0a),
                ResourceStrings.getString("1a1d13525a0c0a17181114191e1c175a4b17021e0c041e1418", 0x17),
                ResourceStrings.getString("1a1f115044030b0b1b1c1a5a5c1601041c1e1512040502130e141a", 0x15),
                ResourceStrings.getString("1a151b5a41021b054445041b1104", 0x1f),
                ResourceStrings.getString("1a6b65243f7c657b3a2a727c6b75677d7d6072687d", 0x61),
                ResourceStrings.getString("1a020c4d56150c1253431b15100404091f0617150e0d", 0x08)
        };

        // Indexes are added in ascending order because the loop runs forward, and the ten-item cap
        // below depends on that order.
        ArrayList arrayList = new ArrayList<Integer>();

        for(int i=0;i<apps.length;++i) {
            // A throw from one check is swallowed and counts as no match, so the remaining entries
            // are still checked.
            try {
                if (DebugFlags.check(context, apps[i])) {
                    arrayList.add(i);
                }
            } catch (Throwable throwable) {
            }
        }
        // No matches gives an empty string, not "[]", so callers can tell "nothing found" from an
        // empty list.
        if(arrayList.size() == 0) return "";
        // Only the first ten matches in list order are kept. For example, twelve matches at 0, 2,
        // ..., 22 give "[0, 2, 4, 6, 8, 10, 12, 14, 16, 18]".
        if(arrayList.size() > 10) return arrayList.subList(0,10).toString();
        // Comma-separated in brackets, e.g. "[3, 17]".
        return arrayList.toString();
    }
}
