/*
 * Keeps one flag that starts false and becomes true after markReady. No shown code resets it.
 */
package app.state3

object ReadyState {

    private var ready = false
    fun markReady() {
        ready = true
    }

    val ReadyState.isReady: Boolean
        get() {
            return ready
        }

    val className = ReadyState::class.java.canonicalName
}
