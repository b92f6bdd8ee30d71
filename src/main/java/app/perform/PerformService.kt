/*
 * Declares how performance metrics are reported, either with a ready map or with a function that
 * fills a fresh map, and how the periodic global monitor is started.
 */
package app.perform

interface PerformService
{
    fun trackApmEvent(eventName: String, metricName: String, metricValue: String, map: Map<String, Any>?)

    fun trackApmMonitor(eventName: String, metricName: String, metricValue: String, function: ((HashMap<String, Any>) -> Unit)?)

    fun startGlobalMonitor()
}
