/*
 * Subclasses choose the SharedPreferences. Every call asks getPreference() again and works on
 * whatever it returns, so nothing is cached here.
 */
package cn.welrefen.demo.utils.preferences

import android.content.SharedPreferences

/**
 * Typed reads and writes over the SharedPreferences a subclass supplies. Writes are applied
 * asynchronously; reads see them at once.
 */
abstract class Preferences {

    abstract fun getPreference(): SharedPreferences

    /**
     * The elvis keeps the result non-null for Kotlin callers.
     */
    fun getString(key: String, default: String): String = getPreference().getString(key, default) ?: default

    /**
     * Despite its name, this overload reads a boolean. A value of another type stored under the
     * key makes getBoolean throw ClassCastException.
     */
    fun getString(key: String, default: Boolean): Boolean = getPreference().getBoolean(key, default)

    fun setString(key: String, value: String) = getPreference().edit().putString(key, value).apply()

    fun setBoolean(key: String, value: Boolean) = getPreference().edit().putBoolean(key, value).apply()

    fun getLong(key: String, default: Long): Long = getPreference().getLong(key, default)

    fun setLong(key: String, value: Long) = getPreference().edit().putLong(key, value).apply()

    fun getInt(key: String, default: Int): Int = getPreference().getInt(key, default)

    fun setInt(key: String, value: Int) = getPreference().edit().putInt(key, value).apply()
}
