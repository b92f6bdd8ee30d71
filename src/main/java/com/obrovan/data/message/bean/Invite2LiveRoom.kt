/*
 * Describes an invitation to a live room. Gson maps snake_case keys such as live_id and
 * button_text onto these properties, and both ids stay strings.
 */
package com.obrovan.data.message.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Invite2LiveRoom(
    @SerializedName("live_id")
    var liveId: String? = null,
    @SerializedName("room_id")
    var roomId: String? = null,
    val mode: Int = 0,
    var icon: String? = null,
    var title: String? = null,
    var desc: String? = null,
    @SerializedName("button_text")
    var buttonText : String? = null,
    @SerializedName("target_id")
    var targetId : String? = null,
)
