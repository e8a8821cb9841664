/*
 * Room database with only the Account table at version 2; DBHelper drops and recreates it when the
 * stored version differs.
 */
package cn.welrefen.demo.database

import androidx.room.Database
import androidx.room.RoomDatabase
import cn.welrefen.demo.database.dao.AccountDao
import cn.welrefen.demo.database.entity.Account

@Database(entities = [Account::class], version = 2, exportSchema = false)
abstract class AppRoom : RoomDatabase() {
    abstract fun accountDao(): AccountDao
}
