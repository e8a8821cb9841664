/*
 * Builds the Room database for the account table: createOpenHelper wires a RoomOpenHelper delegate
 * at schema version 2 that creates, drops, validates and opens the schema. On open the delegate
 * stores the database and starts invalidation tracking before user callbacks run. clearAllTables
 * empties the table in a transaction and then compacts the file, and accountDao lazily builds one
 * shared AccountDao_Impl. The columns in the CREATE TABLE statement and in validateMigration
 * describe the same schema and must change together.
 */
package cn.welrefen.demo.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.welrefen.demo.database.dao.AccountDao;
import cn.welrefen.demo.database.dao.AccountDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class AppRoom_Impl extends AppRoom {

    /**
     * Volatile so a DAO built in one thread is seen fully built by threads reading it outside the
     * lock in accountDao.
     */
    private volatile AccountDao _accountDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase db) {
                        // Column names, types and NOT NULL flags here must match the TableInfo
                        // built in validateMigration, or validation after a migration throws.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`_id` INTEGER NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT, `username` TEXT, `password` TEXT, `phone` TEXT, `calling_code` TEXT, `email` TEXT, `token` TEXT, `avatar` TEXT, `unpaid_orders` INTEGER NOT NULL, `paid_orders` INTEGER NOT NULL, `shipped_orders` INTEGER NOT NULL, `non_reviewed_orders` INTEGER NOT NULL, `cart_num` INTEGER NOT NULL, `is_login` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Stores the identity hash under row id 42; the same string is the first
                        // hash passed to RoomOpenHelper below, and a stored hash that differs
                        // stops the database from opening.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ab11c9f31ac45f591e32129aff10d2f2\")");
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase db) {
                        // Drops only account; room_master_table is left in place.
                        db.execSQL("DROP TABLE IF EXISTS `account`");
                    }

                    @Override
                    protected void onCreate(SupportSQLiteDatabase db) {
                        if (mCallbacks != null) {
                            for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                                mCallbacks.get(i).onCreate(db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        // mDatabase and the invalidation tracker are set before the callbacks run,
                        // so a callback can already use this database.
                        mDatabase = db;
                        internalInitInvalidationTracker(db);
                        if (mCallbacks != null) {
                            for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                                mCallbacks.get(i).onOpen(db);
                            }
                        }
                    }

                    @Override
                    protected void validateMigration(SupportSQLiteDatabase _db) {
                        // Sized 16 for the 16 columns of account.
                        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(16);
                        // The last argument is the column's position in the primary key: 1 for _id
                        // as the only key column, 0 for every other column.
                        _columnsAccount.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                        _columnsAccount.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0));
                        _columnsAccount.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0));
                        _columnsAccount.put("username", new TableInfo.Column("username", "TEXT", false, 0));
                        _columnsAccount.put("password", new TableInfo.Column("password", "TEXT", false, 0));
                        _columnsAccount.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
                        _columnsAccount.put("calling_code", new TableInfo.Column("calling_code", "TEXT", false, 0));
                        _columnsAccount.put("email", new TableInfo.Column("email", "TEXT", false, 0));
                        _columnsAccount.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                        _columnsAccount.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                        _columnsAccount.put("unpaid_orders", new TableInfo.Column("unpaid_orders", "INTEGER", true, 0));
                        _columnsAccount.put("paid_orders", new TableInfo.Column("paid_orders", "INTEGER", true, 0));
                        _columnsAccount.put("shipped_orders", new TableInfo.Column("shipped_orders", "INTEGER", true, 0));
                        _columnsAccount.put("non_reviewed_orders", new TableInfo.Column("non_reviewed_orders", "INTEGER", true, 0));
                        _columnsAccount.put("cart_num", new TableInfo.Column("cart_num", "INTEGER", true, 0));
                        _columnsAccount.put("is_login", new TableInfo.Column("is_login", "INTEGER", true, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
                        // Reads the real schema from the file; if a migration left last_name NOT
                        // NULL, expected and found differ and the exception below prints both.
                        final TableInfo _existingAccount = TableInfo.read(_db, "account");
                        if (!_infoAccount.equals(_existingAccount)) {
                            throw new IllegalStateException("Migration didn't properly handle account(cn.welrefen.demo.database.entity.Account).\n"
                                    + " Expected:\n" + _infoAccount + "\n"
                                    + " Found:\n" + _existingAccount);
                        }
                    }
                }, "ab11c9f31ac45f591e32129aff10d2f2", "783888adc9582ccf6513cbb106c208ea"))
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only account is tracked, so changes to it are what invalidation observers are told
        // about.
        return new InvalidationTracker(this, "account");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, as the delete, checkpoint and VACUUM below can
        // take long.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `account`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when the delete throws, so no transaction is left open; the delete is
            // rolled back if setTransactionSuccessful was not reached.
            super.endTransaction();
            // A full WAL checkpoint moves the change out of the write-ahead log before VACUUM; the
            // cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AccountDao accountDao() {
        // Lock-free fast path once the DAO exists.
        if (_accountDao != null) {
            return _accountDao;
        } else {
            synchronized (this) {
                // Checked again under the lock so two threads that both saw null build only one
                // AccountDao_Impl.
                if (_accountDao == null) {
                    _accountDao = new AccountDao_Impl(this);
                }
                return _accountDao;
            }
        }
    }
}
