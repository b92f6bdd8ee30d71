/*
 * A fun interface, so callers can pass a lambda that receives current and total progress.
 */
package oss

fun interface ProgressListener {
    fun onProgress(current: Long, total: Long)
}
