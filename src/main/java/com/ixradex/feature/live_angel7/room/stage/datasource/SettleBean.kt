/*
 * Settlement entry grouping a SettleHost, an MVPHost and a bg_url string, each nullable.
 */
package com.ixradex.feature.live_angel7.room.stage.datasource

import androidx.annotation.Keep

@Keep
data class SettleBean(
    var host: SettleHost?,
    var mvp: MVPHost?,
    var bg_url: String?
) {
}
