/*
 * Timber tree that writes only WARN, ERROR and ASSERT entries, all at error level, to Android's
 * log.
 */
package app.log

import android.util.Log
import timber.log.Timber

class AndroidLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.e(tag, message, t)
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority > Log.INFO
    }
}
