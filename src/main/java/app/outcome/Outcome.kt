/*
 * Sealed state: either Idle, or a Failure carrying a message.
 */
package app.outcome

sealed class Outcome {
    object Idle : Outcome()
    class Failure(val message: String) : Outcome()
}
