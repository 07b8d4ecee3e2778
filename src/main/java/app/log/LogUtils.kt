/*
 * Wraps Timber for debug, warning and error messages, tagged with defaultTag unless a tag is
 * given. Changing defaultTag affects later calls that omit the tag.
 */
package app.log

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import timber.log.Timber

object LogUtils {
    const val SCAN_TEST = "SCAN_TEST"
    var defaultTag = "数据恢复"

    @JvmStatic
    @JvmOverloads
    fun logMessage(tag: String = defaultTag, msg: String) {
        Timber.tag(tag).d(msg)

    }

    @JvmStatic
    @JvmOverloads
    fun logException(tag: String = defaultTag, msg: String, throwable: Throwable) {
        Timber.tag(tag).e(throwable, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun logWarning(tag: String = defaultTag, msg: String) {
        Timber.tag(tag).w(msg)
    }
}
