/*
 * Sends 1v1 metrics as a JSON-encoded string map through LiveRoom1v1Api on a coroutine scope that
 * exists only between start and stop. Calling track while no scope exists does nothing, because
 * the launch is skipped on a null scope.
 */
package live.jalredex

import app.velralix.api.LiveRoom1v1Api
import com.ixradex.feature.live.jalredex.repo.body.Live1v1ReportBody
import http.request
import json.JsonParser
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import network.ApiClient

object Message1v1Reporter {
  private var scope: CoroutineScope? = null
  private var memberId: String? = null

  fun start(memberId: String) {
    this.memberId = memberId
    scope = CoroutineScope(Dispatchers.IO + CoroutineName("Message1v1Reporter"))
  }

  fun stop() {
    scope?.cancel()
    scope = null
    memberId = null
  }

  val instance get() = this

  fun track(metricValue: String, properties: MutableMap<String, String?>.() -> Unit) {
    scope?.launch {
      val params = mutableMapOf<String, String?>()
      with(params) {
        put("metric_value", metricValue)
        // memberId is read inside the coroutine, so a stop that runs before the coroutine starts
        // leaves it null.
        put("member_id", memberId)
      }
      // Caller properties are applied after the base keys, so they can overwrite metric_value and
      // member_id. Any "tms" they set is replaced by the line below.
      params.properties()
      params.put("tms", System.currentTimeMillis().toString())
      val api = ApiClient.instance.create(LiveRoom1v1Api::class.java)
      val reportJson = JsonParser.toJson(params)
      val body = Live1v1ReportBody().apply {
        report_value_json = reportJson
      }
      // The request's result is ignored by the empty callback.
      api.reportVelralix(body).request {}
    }
  }
}
