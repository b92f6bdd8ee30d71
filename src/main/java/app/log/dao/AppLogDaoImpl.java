/*
 * Reads and writes rows of the app_log table through Room. The constructor builds three things
 * once from the shared RoomDatabase: an insertion adapter that binds an AppLog to seven
 * parameters, and two shared delete statements. insert and deleteById each wrap their write in a
 * begin, setTransactionSuccessful, end sequence. getFirst runs a one-row query and maps the cursor
 * back into an AppLog. A single LogConverters instance turns the time value into a long on the way
 * in and back on the way out. Each method first asserts that it is not running inside a suspending
 * transaction.
 */
package app.log.dao;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.log.model.AppLog;
import app.log.model.LogConverters;

public final class AppLogDaoImpl implements AppLogDao {
  /**
   * Database that supplies the transactions, compiled statements and queries used by every method
   * here.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<AppLog> __insertionAdapterOfAppLog;

  /**
   * One converter instance is used both when binding time on insert and when reading it in
   * getFirst.
   */
  public final LogConverters __logConverters = new LogConverters();

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AppLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppLog = new EntityInsertionAdapter<AppLog>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so the row is inserted without an explicit id;
        // any nonzero id, such as 5, is written as given. OR ABORT makes a constraint conflict
        // fail the statement instead of replacing the existing row.
        return "INSERT OR ABORT INTO `app_log` (`id`,`time`,`level`,`type`,`message`,`process`,`thread`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppLog value) {
        stmt.bindLong(1, value.getId());
        // Time is stored as the long produced by the converter, not as the object returned by
        // getTime.
        stmt.bindLong(2, __logConverters.toTimestamp(value.getTime()));
        if (value.getLevel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLevel());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMessage());
        }
        if (value.getProcess() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProcess());
        }
        if (value.getThread() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThread());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose id is at or below the bound. A bound of 100 deletes ids 1
        // through 100 and keeps 101.
        final String _query = "DELETE FROM app_log WHERE id <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_log";
        return _query;
      }
    };
  }

  @Override
  public long insert(final AppLog log) {
    // Room's check that this blocking call is not made from a suspending transaction's context; it
    // throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that the insert produced, which the caller receives only if the
      // transaction commits.
      long _result = __insertionAdapterOfAppLog.insertAndReturnId(log);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs in finally, so an exception before setTransactionSuccessful rolls the
      // insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long maxId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts. It is handed back
    // to the pool only after endTransaction, in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, maxId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public AppLog getFirst() {
    // Despite the method name, descending id order returns the row with the largest id. An empty
    // table yields null.
    final String _sql = "SELECT * FROM app_log ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "process");
      final int _cursorIndexOfThread = CursorUtil.getColumnIndexOrThrow(_cursor, "thread");
      final AppLog _result;
      // moveToFirst is false when no row matched; that case returns null instead of an AppLog.
      if (_cursor.moveToFirst()) {
        _result = new AppLog();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        // Turns the stored long back into the model's time value, mirroring the conversion done in
        // bind.
        _result.setTime(__logConverters.fromTimestamp(_tmpTime));
        final String _tmpLevel;
        // A NULL column becomes a null field; the same pattern repeats for type, message, process
        // and thread.
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        _result.setLevel(_tmpLevel);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        _result.setMessage(_tmpMessage);
        final String _tmpProcess;
        if (_cursor.isNull(_cursorIndexOfProcess)) {
          _tmpProcess = null;
        } else {
          _tmpProcess = _cursor.getString(_cursorIndexOfProcess);
        }
        _result.setProcess(_tmpProcess);
        final String _tmpThread;
        if (_cursor.isNull(_cursorIndexOfThread)) {
          _tmpThread = null;
        } else {
          _tmpThread = _cursor.getString(_cursorIndexOfThread);
        }
        _result.setThread(_tmpThread);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so no extra converter classes are reported for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
