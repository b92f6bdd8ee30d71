/*
 * Reads map every cursor row through a caller's lambda into a list and close the cursor
 * afterwards. Writes run inside a Room transaction on the writable database. observe and paging
 * both build on query: observe reloads when Room's invalidation tracker reports a change to the
 * watched tables, and paging appends page size and offset to the bound arguments. The cursor
 * extensions read columns by name and fall back to null or 0.
 */
package dao

import android.database.Cursor
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import j3.T_2
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** The SQL the hand-written stores of RealAppDatabase run; every value goes in as a parameter. */
internal object RoomQueries {
    fun <T> query(db: RoomDatabase, sql: String, args: Array<Any?>, row: (Cursor) -> T): List<T> {
        // use closes the cursor even if a row mapper throws.
        db.query(SimpleSQLiteQuery(sql, args)).use { c ->
            val out = ArrayList<T>(c.count)
            while (c.moveToNext()) out.add(row(c))
            return out
        }
    }

    fun exec(db: RoomDatabase, sql: String, args: Array<Any?>) {
        // Running inside runInTransaction joins any transaction the caller already opened, so the
        // stores' batch writes commit together.
        db.runInTransaction { db.openHelper.writableDatabase.execSQL(sql, args) }
    }

    /** Runs the query now and again each time one of the tables changes. */
    fun <T> observe(db: RoomDatabase, tables: Array<String>, load: () -> T): Flow<T> = callbackFlow {
        val observer = object : InvalidationTracker.Observer(tables) {
            override fun onInvalidated(tables: Set<String>) {
                // trySend only signals a change; the query itself runs in the collecting flow. A
                // signal is dropped if the channel buffer is full.
                trySend(Unit)
            }
        }
        db.invalidationTracker.addObserver(observer)
        // This first tick gives collectors the current result before any change happens.
        trySend(Unit)
        awaitClose { db.invalidationTracker.removeObserver(observer) }
    }.let { ticks ->
        kotlinx.coroutines.flow.flow { ticks.collect { emit(load()) } }.distinctUntilChanged()
    }

    /** Pages of a query that ends in "LIMIT ? OFFSET ?". */
    fun <T : Any> paging(db: RoomDatabase, sql: String, args: Array<Any?>, row: (Cursor) -> T): T_2<Int, T> =
        object : T_2<Int, T>() {
            // Page size and then offset are appended after the caller's arguments, in the order of
            // LIMIT ? OFFSET ?. A null key means offset 0. Example: key 40 with loadSize 20
            // returns rows 41 to 60.
            override fun load(key: Int?, loadSize: Int): List<T> = query(db, sql, arrayOf(*args, loadSize, key ?: 0), row)
        }

    /**
     * getColumnIndex returns -1 for a missing column, which yields null just like a NULL value.
     */
    fun Cursor.str(name: String): String? = getColumnIndex(name).let { if (it < 0 || isNull(it)) null else getString(it) }
    /**
     * Missing and NULL columns both read as 0, so a stored 0 cannot be told apart from an absent
     * value.
     */
    fun Cursor.int(name: String): Int = getColumnIndex(name).let { if (it < 0 || isNull(it)) 0 else getInt(it) }
}
