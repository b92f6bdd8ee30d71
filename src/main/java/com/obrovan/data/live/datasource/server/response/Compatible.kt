/*
 * Serializable holder for a nullable video room id, stored as a String.
 */
package com.obrovan.data.live.datasource.server.response

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Compatible: Serializable {

    var video_room_id: String? = null
}
