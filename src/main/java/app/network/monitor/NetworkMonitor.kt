/*
 * Buffers request records per host and reports each batch to Analytics. Once a host has collected
 * config.collectSize records, it reports that batch's success count and average success duration
 * and starts that host afresh. Records arrive through addRequest from the listener that
 * registerListener attaches to ApiClient.
 */
package app.network.monitor

import analytics.Analytics
import network.ApiClient
import com.obrovan.net.observer.NetRequestInfo

object NetworkMonitor {

    private val TAG = NetworkMonitor::class.java.simpleName

    /**
     * Keyed by host; each list holds the records not yet uploaded.
     */
    private val pendingRequests = linkedMapOf<String, MutableList<NetRequestInfo>>()

    private val listener = NetworkEventListener()

    /**
     * Synchronized so that concurrent callers do not interleave updates to the shared
     * pendingRequests map.
     */
    @Synchronized
    fun addRequest(info: NetRequestInfo) {
        val host = info.host
        val requestList = pendingRequests.getOrPut(host, { mutableListOf() })
        requestList.add(info)
        // With the default collectSize of 10, the tenth record for a host triggers the upload; a
        // collectSize of 1 or less uploads every record.
        if (requestList.size >= NetworkObserver.config.collectSize) {
            uploadStats(host, requestList)
            pendingRequests.remove(host)
        }
    }

    fun registerListener() {
        ApiClient.config.apply {
            removeCallback(listener)
            addCallback(listener)
        }
    }

    private fun uploadStats(host: String, list: List<NetRequestInfo>) {
        var totalTime = 0L
        // Only successful records add to totalTime, so failures do not affect the average, while a
        // success with a useTime of -1 still adds its -1.
        val successList = list.filter {
            if (it.success) {
                totalTime += it.useTime
            }
            it.success
        }
        val successCounter = successList.size
        // Example: successes of 100, 200 and 301 ms sum to 601, and 601 / 3 = 200.33 truncates to
        // 200; with no successes the average is 0.
        val averageTime = if (successCounter == 0) {
            0
        } else {
            (totalTime * 1.0F / successCounter).toInt()
        }
        NetworkObserver.logger.logDebug(
            TAG,
            "upload host = $host ,netRequestInfo = ${list.size} ,successCounter = $successCounter ,averageTime = $averageTime"
        )
        Analytics.getInstance().trackApmMonitor(
            "network_monitor",
            "network_duration",
            averageTime.toString()
        ) {
            this["host"] = host
        }
        Analytics.getInstance().trackApmMonitor(
            "network_monitor",
            "network_connection",
            successCounter.toString()
        ) {
            this["host"] = host
            this["collect_size"] = NetworkObserver.config.collectSize.toString()
            // The network type is read at upload time, not taken from the buffered records.
            this["network_type"] = NetworkTypes.networkType
        }
    }
}
