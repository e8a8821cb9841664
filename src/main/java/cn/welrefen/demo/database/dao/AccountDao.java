/*
 * Room operations on the account table that track the signed-in account through its is_login flag:
 * insert writes a whole row, the two updates clear the flag, and getLoginUser reads a flagged row.
 */
package cn.welrefen.demo.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.welrefen.demo.database.entity.Account;

@Dao
public interface AccountDao {

    /**
     * Replaces the row of the same customer.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Account account);

    /**
     * Signs out the account that used this token.
     */
    @Query("UPDATE account SET is_login = 0 WHERE token = :token")
    void logoutUser(String token);

    /**
     * Clears the flag on every row, whatever its token, so no account is left signed in.
     */
    @Query("UPDATE account SET is_login = 0")
    void clearLogin();

    /**
     * The signed-in account, or null.
     */
    @Query("SELECT * FROM account WHERE is_login = 1 LIMIT 1")
    Account getLoginUser();
}
