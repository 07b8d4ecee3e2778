/*
 * Property delegate that stores one value under one key in a private SharedPreferences file. Reads
 * pick the getter from the type of defaultValue, and writes pick the putter from the runtime type
 * of the assigned value. Only Long, String, Int, Boolean and Float are supported; any other type
 * throws IllegalArgumentException on first get or set.
 */
package app.stats

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

class PrefDelegate<T : Any>(
    val context: Context,
    private val prefName: String,
    private val key: String,
    private val defaultValue: T
) {
    /**
     * Opened lazily on first access, so creating the delegate does not touch storage.
     */
    private val prefs by lazy { context.getSharedPreferences(prefName, Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        val res: Any = when (defaultValue) {
            is Long -> getLong(key, defaultValue)
            is String -> getString(key, defaultValue)!!
            is Int -> getInt(key, defaultValue)
            is Boolean -> getBoolean(key, defaultValue)
            is Float -> getFloat(key, defaultValue)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }
        // Unchecked cast holds because res came from the getter matching defaultValue, whose type
        // is T.
        res as T
    }

    /**
     * Saved with apply(), which updates the in-memory value at once and writes to disk without
     * blocking.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }
}
