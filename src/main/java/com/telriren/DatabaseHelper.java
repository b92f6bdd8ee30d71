/*
 * Opens an SQLite database at schema version 2 and brings older or newer files to that schema
 * through one migrate routine. Table names, SQL text and column definitions are all stored
 * hex-encoded and unscrambled by decode before use. onCreate runs one statement on a fresh file.
 * onUpgrade and onDowngrade both pass the file's old version to migrate, which runs the pending
 * version-1 and version-2 steps inside one transaction and adds each new column only after
 * checking the existing columns.
 */
package com.telriren;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade or onDowngrade with the stored version,
     * so migrate needs a step gated on the new value.
     */
    private static final int DB_VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, decode(108, "075873645f477c7b4b4001024e"), null, DB_VERSION);
    }

    // Decodes a hex string with a rolling XOR key
    public static String decode(int seed, String encoded) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x24);
            byte current = (byte) (bytes[0] ^ 0x73);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ key);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(decode(27, "302e283b2a2e5a4b2a3c31365a563059513e244b5a222e2538384c733c3707113b2f2f2f7a377e327b5638252e3d3d284d4f3d243b332c3446543123465e2b3e243938322e283737342547336b386c5638252e3d3d284d513e244b5124263f5f336f2e272a3c313a7b4b2e22334b513e244b5124263f5a"));
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade from, say, version 3 passes oldVersion 3, so no step in migrate runs and
        // only the stored version changes.
        migrate(db, oldVersion);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrate(db, oldVersion);
    }

    /**
     * Steps are gated on oldVersion: 0 runs both steps, 1 runs only the version-2 step, and 2 or
     * higher runs none. All steps share one transaction, so a failing statement rolls back every
     * step.
     */
    public static void migrate(SQLiteDatabase db, int oldVersion) {
        db.beginTransaction();
        try {
            if (oldVersion < 1) {
                db.execSQL(decode(27, "302e283b2a2e5a4b2a3c31365a563059513e244b5a222e2538384c733c3707113b2f2f2f7a377e327b5638252e3d3d284d4f3d243b332c3446543123465e2b3e243938322e283737342547336b386c5638252e3d3d284d513e244b5124263f5f336f2e272a3c313a7b4b2e22334b513e244b5124263f5a"));
            }
            if (oldVersion < 2) {
                db.execSQL(decode(19, "30262033222652432234393e525e385159362c43522a262d3030447b343f0f1933272727723f763a735e302d263535204547352c333b243c4e5c392b4e5623362c31303a26203f3f3c2d4f3b6330645e302d263535204559362c43592c2e37573b67262f223439327343262a3b4359362c43592c2e3752"));
                // Each column is added only if absent, so this step also works on a table that
                // already has the column.
                addColumnIfNotExists(db, decode(73, "076a"), decode(23, "3a342922313124415d3228475d282a335f57323034272a2b4723"));
                addColumnIfNotExists(db, decode(59, "030e070a1c111a"), decode(81, "27646879011b746e011b6e6c751911747672616c6d017275"));
            }
            db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. Otherwise the
            // work is rolled back and the exception continues to the caller.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Lists the table's columns and returns early on a case-insensitive name match. If the query
     * throws or finds no match, it falls through to the ALTER statement, which SQLite rejects if
     * the column already exists.
     */
    public static void addColumnIfNotExists(SQLiteDatabase db, String col, String type) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(decode(116, "235243565a5c310445535e596a6657585917145358687e544040401c"), null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(decode(18, "1d393a3e"));
                while (cursor.moveToNext()) {
                    // A missing name column gives index -1, so columnName is null and
                    // equalsIgnoreCase returns false for every row.
                    String columnName = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
                    if (col.equalsIgnoreCase(columnName)) {
                        return;
                    }
                }
            }
        } catch (Throwable ignored) {
            // Ignore and try to add column below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The column name and type are appended directly into the statement text, with a decoded
        // separator between them.
        db.execSQL(decode(1, "32283d3432575130262b2c4069262d1d0b2135353560442025414629263c3d264b") + col + decode(24, "53") + type);
    }
}
