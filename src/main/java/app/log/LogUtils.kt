package app.log

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object LogUtils {
    const val SCAN_TEST = "SCAN_TEST"
    var defaultTag = "数据恢复"

    @JvmStatic
    @JvmOverloads
    fun logMessage(tag: String = defaultTag, msg: String) {
        r.a.a.b(tag).a(msg)

    }

    @JvmStatic
    @JvmOverloads
    fun logException(tag: String = defaultTag, msg: String, throwable: Throwable) {
        r.a.a.b(tag).c(throwable, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun logWarning(tag: String = defaultTag, msg: String) {
        r.a.a.b(tag).f(msg)
    }
}
