/*
 * Pairs IM data meant for an H5 page with the room id, live id and mode, and with the name of the
 * JS function to call, which defaults to h5ReceiveNimMessages. toH5JsonData wraps these into one
 * JSON string and logs it.
 */
package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep
import livebase.LiveBaseLog
import org.json.JSONException
import org.json.JSONObject

/**
 *    desc   : H5 Fun Bean
 */
@Keep
data class LiveLoadH5FunBean(
    val data: String?,
    val roomId: String? = null,
    val liveId: String? = null,
    val mode: Int? = null,
    val functionName: String = SEND_H5_IM_FUNCTION_NAME,
) {
    companion object {
        private const val SEND_H5_IM_FUNCTION_NAME = "h5ReceiveNimMessages"
    }

    @Throws(JSONException::class)
    fun toH5JsonData(): String {
        val jsonObject = JSONObject().apply {
            // Missing values get fallbacks so the keys are always present. For example, when only
            // data is set the result has room_id "", live_id "" and mode 0.
            put("room_id", roomId ?: "")
            put("live_id", liveId ?: "")
            put("mode", mode ?: 0)
            // With org.json, putting a null value removes the key, so im_data is absent when data
            // is null.
            put("im_data", data)
        }
        return jsonObject.toString()
            .also {
                LiveBaseLog.getLogger().v("onSendH5IM", "LiveLoadH5FunBean :: $it")
            }
    }
}
