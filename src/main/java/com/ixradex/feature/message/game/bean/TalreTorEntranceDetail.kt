/*
 * Holds an entrance's visibility flag and icon; showEntrance is read from the is_show_entrance
 * key.
 */
package com.ixradex.feature.message.game.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class TalreTorEntranceDetail {
    @AlternateName("is_show_entrance")
    var showEntrance = false
    var icon: String? = null
}
