package com.telriren;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.concurrent.ThreadPoolExecutor;

public final class ProviderTask extends BaseInfoCollector {
    static {
        decrypt("520d001b100a1b4f14014d0d0342591e1e1840591a1f5c662c35231c181e0c00165c672c000a1b1c0e0e0d163a2c4a610f090c", 67);
        decrypt("50494144", 11);
        decrypt("52454853584253075c4905454b0a1156565008115257142e647d6b54505644485e142f64484253544646455e726402305e414452", 11);
        decrypt("521d100b001a0b5f04115d1d1352490e0e0850490a0f4c763c25330c080e1c10064c773c101a0b0c1e1e1d062a3c5a7f11191c0a", 83);
        decrypt("476c76626b", 57);
        decrypt("5e494f4a", 5);
        decrypt("66445d5f5049", 24);
        decrypt("47140b0e", 65);
    }

    public ProviderTask(Context context, ClientConfig config) {
        super(context, config);
    }

    // Decodes a hex string and undoes the chained XOR applied to it.
    public static String decrypt(String data, int seed) {
        try {
            byte[] src = new byte[data.length() / 2];
            int srcIndex = 0;
            char[] chars = data.toCharArray();
            for (int dataIndex = 0; dataIndex < src.length; ++dataIndex) {
                src[dataIndex] = (byte)("0123456789abcdef".indexOf(chars[srcIndex]) << 4 | "0123456789abcdef".indexOf(chars[srcIndex + 1]));
                srcIndex += 2;
            }
            // Same scheme as the other client, with different constants; seed 24 gives 0x18 ^ 0x42
            // = 0x5A (90).
            byte seedByte = (byte)(seed ^ 0x42);
            src[0] = (byte)(src[0] ^ 49);
            for (int index = 1; index < src.length; ++index) {
                src[index] = (byte)(src[index] ^ seedByte ^ src[index - 1]);
            }
            return new String(src, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String getAuthority() {
        return JniStringHelper.decrypt(decrypt("43471b024545431b1b460702494d5b405c5b", 24));
    }

    @Override
    public final String getTag() {
        return decrypt("67111117", 76);
    }

    @Override
    public final boolean isSupported() {
        try {
            String value = JniStringHelper.decrypt(decrypt("413f3d2b30302d70772020776d272b2130372525263d312760772c2f2a35372c3b2b", 104));
            // Any failure while looking up the value counts as unsupported rather than
            // propagating.
            return decrypt("00", 18).equals(value);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void execute(ThreadPoolExecutor poolExecutor) {
        // The pool is not used; this only registers the collector.
        ServiceRegistry.register(this);
    }

    @Override
    public final String getDeviceId() {
        Cursor query;
        Uri parse;
        String idType = decrypt("5e5b5d58", 23);
        // The hash is checked first, then equals confirms the match, because different strings can
        // share a hash code.
        int hashCode = idType.hashCode();
        int typeIndex;
        if (hashCode != 2986299) {
            if (hashCode != 3403373) {
                if (hashCode == 3611910 && idType.equals(decrypt("47011e1b", 84))) {
                    typeIndex = 2;
                } else {
                    typeIndex = -1;
                }
            } else if (idType.equals(decrypt("5e010702", 77))) {
                typeIndex = 0;
            } else {
                typeIndex = -1;
            }
        } else if (idType.equals(decrypt("503b3336", 121))) {
            typeIndex = 1;
        } else {
            typeIndex = -1;
        }
        // An unrecognised type is recorded in errorLog and no query is made.
        switch (typeIndex) {
            case 0:
                parse = Uri.parse(decrypt("52252833382233673c2965252b6a7136363068713237744e041d0b34303624283e744f04282233342626253e12046249272124", 107));
                break;
            case 1:
                parse = Uri.parse(decrypt("52727f646f7564306b7e32727c3d266161673f2665602319534a5c636761737f692318537f75646371717269455335107e767365", 60).concat(""));
                break;
            case 2:
                parse = Uri.parse(decrypt("52404d565d475602594c00404e0f145353550d145752112b61786e515553414d5b112a614d4756514343405b776107355b444157", 14).concat(""));
                break;
            default:
                String error = decrypt("72436e61607a3527687b7a6b25286c25356c6874", 35);
                errorLog.add(error);
                return null;
        }
        try {
            // A failing query is treated like a missing provider, leaving the cursor null.
            query = context.getContentResolver().query(parse, null, null, null, null);
        } catch (Throwable e) {
            decrypt("476f6f693f217460677b405d34352f", 50);
            e.toString();
            query = null;
        }
        String did = null;
        if (query != null) {
            // Only the first row is read.
            if (query.moveToNext()) {
                try {
                    int index = query.getColumnIndex(decrypt("47607a6e67", 53));
                    // A missing column gives -1, and the result stays null.
                    if (index >= 0)
                        did = query.getString(index);
                } catch (Throwable e) {
                    // On a read error the failure is logged, and the finally block still closes
                    // the cursor before returning.
                    try {
                        String error = decrypt("745364797936337b696f2a3673606169636d232768657e756f7e42537278677e7773362d632a", 38) + ProviderTask.class.getSimpleName()
                                + decrypt("3b0577514c5f4e574c4b1e50", 8) + e;
                        errorLog.add(error);
                        Log.e(decrypt("66372e2c233a", 107), decrypt("5434", 107), e);
                    } finally {
                        query.close();
                    }
                    return did;
                }
            }
            // The cursor is closed on every path where it is non-null.
            query.close();
        }
        return did;
    }
}
