/*
 * Holds one shared, mutable counter in a process-wide singleton object.
 */
package app.vip

object DialogCounter {
    var counter = 0
}
