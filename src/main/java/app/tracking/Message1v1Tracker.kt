/*
 * start stores the member id and creates a coroutine scope. track launches on that scope, builds a
 * parameter map and posts it as JSON through Message1v1Api. Before start or after stop the scope
 * is null, so track does nothing, and stop cancels any pending reports.
 */
package app.tracking

import VB.b0_2
import http.request
import json.JsonParser
import app.message.detail.Message1v1Api
import network.ApiClient
import com.pelvinix.ixradex.feature.message.detail.repo.body.Message1v1ReportBody
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

object Message1v1Tracker {

    private var memberId: String? = null
    private var scope: CoroutineScope? = null

    fun start(memberId: String) {
        this.memberId = memberId
        this.scope = CoroutineScope(b0_2.b() + CoroutineName("Message1v1Reporter"))
    }

    fun stop() {
        scope?.cancel()
        scope = null
        memberId = null
    }

    fun track(metricValue: String, properties: MutableMap<String, String?>.() -> Unit) {
        scope?.launch {
            val param = mutableMapOf<String, String?>()
            param["metric_value"] = metricValue
            param["member_id"] = memberId
            // The caller's block runs after metric_value and member_id are set, so it can
            // overwrite them, but not tms, which is set afterwards.
            properties(param)
            param["tms"] = System.currentTimeMillis().toString()
            ApiClient
                .create(Message1v1Api::class.java)
                .reportMessage1v1(
                    Message1v1ReportBody().apply {
                        report_value_json = JsonParser.toJson(param)
                    }
                )
                .request {

                }
        }
    }

}
