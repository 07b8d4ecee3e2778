package app.scan

/**
 * Shared size counters with an optional listener.
 */
object SizeTracker {
    interface SizeListener {
        fun onSize(size: Long)
    }

    /**
     * Process-wide and null until assigned, so callers must check it before notifying.
     */
    var sizeListener: SizeListener? = null
    /**
     * Shared for the whole process and changed only by explicit assignment.
     */
    var fileCount: Long = 0L
    var foundBytes: Long = 0L
}
