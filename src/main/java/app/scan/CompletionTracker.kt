/*
 * Process-wide singleton holding one nullable ScanWorker reference and one completion listener,
 * both null until some caller assigns them.
 */
package app.scan

object CompletionTracker {
    interface DoneListener {
        fun onDone()
    }

    var worker: ScanWorker? = null
    var doneListener: DoneListener? = null
}
