package com.telriren;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Availability is decided by one column of a content provider, reached through a Context obtained
 * by reflection.
 */
public final class ContentProviderChecker extends BaseInfoCollector {

    public ContentProviderChecker(Context context, ReportRecorder reportRecorder) {
        super(context, reportRecorder);
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the seed.
    public static String decodeString(String str, int i) {
        try {
            int length = str.length() / 2;

            char[] charArray = str.toCharArray();

            byte[] bArr = new byte[length];

            for (int i2 = 0; i2 < length; i2++) {
                bArr[i2] = (byte) ((("0123456789abcdef".indexOf(charArray[i2 * 2]) << 4) | "0123456789abcdef".indexOf(charArray[(i2 * 2) + 1])));
            }

            // Same scheme as SecurityServiceClient.decodeString with other constants, so inputs
            // are not interchangeable. Seed 30 gives 30 ^ 121 = 103.
            byte b = (byte) (i ^ 121);

            bArr[0] = (byte) (bArr[0] ^ 52);

            for (int i3 = 1; i3 < length; i3++) {
                bArr[i3] = (byte) ((bArr[i3] ^ bArr[i3 - 1]) ^ b);
            }

            return new String(bArr, "UTF-8");

        } catch (Exception e) {
            return "";
        }
    }

    static {
        decodeString("55676f6a", 30);
        decodeString("51253021232f39", 65);
        decodeString("426d77636a", 3);
        decodeString("5b1f191c", 104);
        decodeString("574d4a40", 56);
        decodeString("471615100f0d160111", 105);
        decodeString("57353823283223772c3975353b7a7a31352a366271332c2d317278262c323e342e2e367d", 64);
        decodeString("42607f7a", 14);
    }

    @Override
    public final String queryRemoteHash() {
        // This collector never supplies a remote hash.
        return null;
    }

    @Override
    public final String getAuthKey() {
        return decodeString("79393d223e", 72);
    }

    @Override
    public final boolean isAvailable() {
        Context context = null;
        String decodeString;
        boolean z;
        try {
            // Any reflection failure is swallowed and context stays null.
            Method method = Class.forName(decodeString("551e1b070c171c5b5e00114f7e33060c0e0e0c1c3c2d0b061514", 104)).getMethod(decodeString("5758494e5945547b7f4e524b444c5b53484f", 55), new Class[0]);
            method.setAccessible(true);
            context = (Context) method.invoke(null, new Object[0]);
        } catch (Throwable th) {
        }
        if (context == null) {
            return false;
        }
        Cursor query = context.getContentResolver().query(Uri.parse(decodeString("57323f242f3524702b3e72323c7d7d36322d316576342b2a36757f212b3539332929317a", 71)), null, null, new String[]{decodeString("47787b7e6163786f7f", 7)}, null);
        // Only the first row is read. A null or empty cursor counts as unavailable.
        if (query != null && query.moveToFirst()) {
            try {
                int columnIndex = query.getColumnIndex(decodeString("42150f1b12", 123));
                // A missing column yields false instead of an exception.
                if (columnIndex >= 0) {
                    decodeString = decodeString("04", 49);
                    // Called on the decoded literal, so a null column value gives false.
                    z = decodeString.equals(query.getString(columnIndex));
                } else {
                    z = false;
                }
            } catch (Throwable th2) {
                z = false;
            }
            // The cursor is closed on every path, since read errors are caught before this line.
            query.close();
        } else {
            if (query != null) {
                query.close();
            }
            z = false;
        }
        return z;
    }

    @Override
    public final void onExecutorStart(ThreadPoolExecutor threadPoolExecutor) {
        // Registers as soon as the executor starts, whatever isAvailable reports.
        provider.register(this);
    }
}
