/*
 * Adds the image URL and the failure's stack trace text to an APM parameter map; message is empty
 * without a throwable.
 */
package app.lifecycle

import android.util.Log
import imageload.ImageLoadResult

internal class ImageLoadErrorReport(
    private val result: ImageLoadResult,
) : (HashMap<String, Any>) -> Unit {
    override fun invoke(trackApmMonitor: HashMap<String, Any>) {
        trackApmMonitor["url"] = result.url
        trackApmMonitor["message"] = result.throwable?.let { Log.getStackTraceString(it) } ?: ""
    }
}
