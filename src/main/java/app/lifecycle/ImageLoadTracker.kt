/*
 * Reports each image load to analytics when enabled. It sends an image_load event with status 0
 * for success or 1 for failure, and for successes an extra image_load_cost event carrying the
 * cost.
 */
package app.lifecycle

import analytics.Analytics
import imageload.ImageLoadResult
import app.listener.RecomEventListener

internal class ImageLoadTracker(
    private val enabled: Boolean,
) : RecomEventListener {
    override fun onEvent(result: ImageLoadResult) {
        if (!enabled) return

        Analytics.getInstance().trackApmMonitor(
            "app_experience",
            "image_load",
            if (result.success) "0" else "1",
            ImageLoadErrorReport(result)
        )

        // Failed loads get only the status event.
        if (result.success) {
            Analytics.getInstance().trackApmMonitor(
                "app_experience",
                "image_load_cost",
                result.cost.toString(),
                ImageLoadCostReport(result)
            )
        }
    }
}
