/*
 * Declares four stages, in order from PENDING through CLEANUP.
 */
package app.state

enum class Stage {
    PENDING,
    PARSING,
    EXECUTION,
    CLEANUP,
}
