/*
 * Five-level logging contract, from verbose to error, each taking a tag and a message.
 */
package core.router

interface Logger {
    fun v(TAG: String, msg: String)
    fun d(TAG: String, msg: String)
    fun i(TAG: String, msg: String)
    fun w(TAG: String, msg: String)
    fun e(TAG: String, msg: String)
}
