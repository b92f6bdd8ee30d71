/*
 * Wraps a nullable member_list of SettleBean settlement entries.
 */
package com.ixradex.feature.live_angel7.room.stage.datasource

import androidx.annotation.Keep

@Keep
data class SettleListResponse(
    var member_list: List<SettleBean>?
) {
}
