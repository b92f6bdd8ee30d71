/*
 * Holds optional static and dynamic strings and a gift id, all defaulting to null.
 */
package com.ixradex.feature.live.room.input.bean

import androidx.annotation.Keep

@Keep
data class AvatarFrame(
    val static: String? = null,
    val dynamic: String? = null,
    val gift_id: Int? = null
) {

}
