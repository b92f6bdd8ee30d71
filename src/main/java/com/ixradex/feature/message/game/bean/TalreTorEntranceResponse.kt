/*
 * Wraps an optional TalreTorEntranceDetail under the entrance_detail key; both classes are
 * mutable, with null or false defaults.
 */
package com.ixradex.feature.message.game.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class TalreTorEntranceResponse {
    /**
     * entrance_detail : {"is_show_entrance":true,"icon":"..."}
     */
    @AlternateName("entrance_detail")
    var entranceDetail: TalreTorEntranceDetail? = null
}
