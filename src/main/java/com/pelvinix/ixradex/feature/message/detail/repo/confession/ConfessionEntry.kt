/*
 * Confession entry data: an icon and a page URL read from the h5_url key.
 */
package com.pelvinix.ixradex.feature.message.detail.repo.confession

import androidx.annotation.Keep
import serialization.AlternateName

@Keep
class ConfessionEntry {
    var icon: String? = null

    @field:AlternateName("h5_url")
    var h5Url: String? = null
}
