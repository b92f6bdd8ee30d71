/*
 * Hands a task's payloads, timestamp and status back through one callback.
 */
package app.callback

interface ResultCallback {
    fun onEvent(
        taskId: String,
        taskPayloads: List<String>,
        timeStamp: Long,
        status: String,
        statusDescription: String
    )
}
