package com.telriren;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads stored records in batches and deletes them once handled. The database helper is created on
 * first use.
 */
public final class RecordStore {
    public final Context context;
    public DatabaseHelper databaseHelper;

    static {
        decodeString(67, "5b6269594f65717171");
        decodeString(93, "476e676a7c717a");
        decodeString(5, "43371c0b30281314242f6e6d21");
        decodeString(15, "5e20");
        decodeString(102, "4343");
    }

    public RecordStore(Context context) {
        // Keeping the application context means the store never holds on to a short-lived
        // Activity.
        this.context = context.getApplicationContext();
    }

    // Decodes a hex string that was chained-XOR encoded with the given key.
    public static String decodeString(int k, String hex) {
        try {
            byte[] array = new byte[hex.length() / 2];
            char[] chars = hex.toCharArray();
            String HEX = "0123456789abcdef";
            for (int i = 0; i < array.length; ++i)
                array[i] = (byte) ((HEX.indexOf(chars[i * 2]) << 4) | HEX.indexOf(chars[i * 2 + 1]));
            byte K = (byte) (k ^ 0x22);
            array[0] ^= 0x37;
            for (int i = 1; i < array.length; ++i)
                array[i] ^= array[i - 1] ^ K;
            return new String(array, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Reads up to 100 stored records; rows that are not valid JSON are skipped.
    public final RecordBatch loadRecords() {
        Cursor cursor = null;
        long maxId = 0;
        JSONArray records = new JSONArray();
        try {
            DatabaseHelper helper;
            // The lock makes concurrent callers share one helper instead of each creating its own.
            synchronized (this) {
                helper = databaseHelper;
                if (helper == null) {
                    helper = new DatabaseHelper(context);
                    databaseHelper = helper;
                }
            }
            // At most 100 rows are read per call.
            cursor = helper.getReadableDatabase().query(
                    decodeString(37,"5b040f3f2903171717"),
                    new String[]{decodeString(67,"5e6c"), decodeString(49,"47020b06101d16")},
                    null,
                    null,
                    null,
                    null,
                    decodeString(110,"5e41082d5e5c"),
                    String.valueOf(100));
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String text = cursor.getString(1);
                // maxId also counts rows whose text fails to parse, so those rows still fall
                // within the id passed to deleteRecords.
                if (id > maxId) maxId = id;
                try {
                    records.put(new JSONObject(text));
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        // Null means an error or no row with a positive id. A batch can hold fewer records than
        // rows read, even none.
        return maxId <= 0 ? null : new RecordBatch(maxId, records);
    }

    public final void deleteRecords(long maxId) {
        // Non-positive ids are ignored, and any delete failure is swallowed.
        if (maxId <= 0) return;
        try {
            DatabaseHelper helper;
            synchronized (this) {
                helper = databaseHelper;
                if (helper == null) {
                    helper = new DatabaseHelper(context);
                    databaseHelper = helper;
                }
            }
            helper.getWritableDatabase().delete(
                    decodeString(75,"5b6a6151476d797979"),
                    decodeString(43,"5e0451080b"),
                    new String[]{String.valueOf(maxId)});
        } catch (Throwable ignored) {
        }
    }

}
