/*
 * Implements AccountDao with Room's runtime classes on the database passed to the constructor.
 * Writes use statements built once in the constructor: an insertion adapter that binds all sixteen
 * Account fields, and two shared UPDATE statements acquired for each call and released afterwards.
 * Every write runs in its own transaction, which is marked successful only after the statement
 * returns, so an exception rolls it back. getLoginUser runs a pooled query, maps the first cursor
 * row onto a new Account, and closes the cursor and releases the query whatever happens.
 */
package cn.welrefen.demo.database.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.welrefen.demo.database.entity.Account;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;

/**
 * AccountDao over the account table, in the shape Room 2.1 generates (written by hand: no Room
 * annotation processor runs in this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  // Database that every statement and query in this class runs against; the adapters below are
  // built on the same instance.
  private final RoomDatabase __db;

  // Binds one Account to the INSERT OR REPLACE statement, so a row with an existing _id is deleted
  // and written again in full, not merged.
  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  // Acquired at the start of each logoutUser call and released in its finally block, so the
  // compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfLogoutUser;

  // Same acquire and release pattern for the UPDATE with no WHERE clause that clearLogin runs.
  private final SharedSQLiteStatement __preparedStmtOfClearLogin;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the order of the sixteen placeholders, and bind fills them by
        // position, so a new column must be added to both lists in the same place.
        return "INSERT OR REPLACE INTO `account` (`_id`,`first_name`,`last_name`,`username`,`password`,`phone`,`calling_code`,`email`,`token`,`avatar`,`unpaid_orders`,`paid_orders`,`shipped_orders`,`non_reviewed_orders`,`cart_num`,`is_login`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // Bind indexes start at 1: index 1 is _id and index 16 is is_login, matching the column
        // list above.
        stmt.bindLong(1, value.getId());
        // Each nullable string goes through a null check, so a missing value is stored as SQL NULL
        // instead of being passed to bindString.
        if (value.getFirst_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirst_name());
        }
        if (value.getLast_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLast_name());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassword());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPhone());
        }
        if (value.getCalling_code() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCalling_code());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEmail());
        }
        if (value.getToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToken());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAvatar());
        }
        // The order and cart counters are primitive ints widened to long, so they are never null
        // and need no check.
        stmt.bindLong(11, value.getUnpaid_orders());
        stmt.bindLong(12, value.getPaid_orders());
        stmt.bindLong(13, value.getShipped_orders());
        stmt.bindLong(14, value.getNon_reviewed_orders());
        stmt.bindLong(15, value.getCart_num());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        _tmp = value.isIs_login() ? 1 : 0;
        stmt.bindLong(16, _tmp);
      }
    };
    this.__preparedStmtOfLogoutUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE account SET is_login = 0 WHERE token = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearLogin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE account SET is_login = 0";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Account account) {
    // Room's guard against running this blocking call inside a coroutine transaction; it throws
    // instead of running.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of REPLACE, every stored value is overwritten by the object's value. For example,
      // a new Account with only id 7 and a token set resets row 7's last name, email and counters
      // to null and 0.
      __insertionAdapterOfAccount.insert(account);
      // Reached only if insert returned normally; if it threw, endTransaction in the finally block
      // rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void logoutUser(final String token) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released in finally after it ends, so the
    // statement is returned to the pool even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfLogoutUser.acquire();
    int _argIndex = 1;
    // A null token binds NULL, and token = NULL is never true in SQL, so the update then changes
    // no rows.
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so logging out a token that no row holds is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfLogoutUser.release(_stmt);
    }
  }

  @Override
  public void clearLogin() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLogin.acquire();
    __db.beginTransaction();
    try {
      // After this runs, getLoginUser returns null until a row is written with is_login true
      // again.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLogin.release(_stmt);
    }
  }

  @Override
  public Account getLoginUser() {
    final String _sql = "SELECT * FROM account WHERE is_login = 1 LIMIT 1";
    // The query has no arguments, hence 0 bind slots; the pooled query object is handed back by
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once before reading, so the mapping does not depend
      // on the column order of SELECT *. A missing column throws instead of being read from the
      // wrong place.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfCallingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "calling_code");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfUnpaidOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "unpaid_orders");
      final int _cursorIndexOfPaidOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_orders");
      final int _cursorIndexOfShippedOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "shipped_orders");
      final int _cursorIndexOfNonReviewedOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "non_reviewed_orders");
      final int _cursorIndexOfCartNum = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_num");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final Account _result;
      // LIMIT 1 gives at most one row; with no signed-in row moveToFirst is false and null is
      // returned. With several flagged rows there is no ORDER BY, so SQLite decides which one
      // comes back.
      if(_cursor.moveToFirst()) {
        _result = new Account();
        final int _tmpId;
        // _id was bound as a long but is read as an int, to match the int id field in Account.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFirst_name;
        _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirst_name(_tmpFirst_name);
        final String _tmpLast_name;
        _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
        _result.setLast_name(_tmpLast_name);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.setUsername(_tmpUsername);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _result.setPassword(_tmpPassword);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final String _tmpCalling_code;
        _tmpCalling_code = _cursor.getString(_cursorIndexOfCallingCode);
        _result.setCalling_code(_tmpCalling_code);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _result.setToken(_tmpToken);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.setAvatar(_tmpAvatar);
        final int _tmpUnpaid_orders;
        _tmpUnpaid_orders = _cursor.getInt(_cursorIndexOfUnpaidOrders);
        _result.setUnpaid_orders(_tmpUnpaid_orders);
        final int _tmpPaid_orders;
        _tmpPaid_orders = _cursor.getInt(_cursorIndexOfPaidOrders);
        _result.setPaid_orders(_tmpPaid_orders);
        final int _tmpShipped_orders;
        _tmpShipped_orders = _cursor.getInt(_cursorIndexOfShippedOrders);
        _result.setShipped_orders(_tmpShipped_orders);
        final int _tmpNon_reviewed_orders;
        _tmpNon_reviewed_orders = _cursor.getInt(_cursorIndexOfNonReviewedOrders);
        _result.setNon_reviewed_orders(_tmpNon_reviewed_orders);
        final int _tmpCart_num;
        _tmpCart_num = _cursor.getInt(_cursorIndexOfCartNum);
        _result.setCart_num(_tmpCart_num);
        final boolean _tmpIs_login;
        final int _tmp;
        // Any non-zero stored value reads as true, the reverse of the 1 or 0 binding in insert.
        _tmp = _cursor.getInt(_cursorIndexOfIsLogin);
        _tmpIs_login = _tmp != 0;
        _result.setIs_login(_tmpIs_login);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
