/*
 * Holds two optional URLs, H5 and red packet, under snake_case alternate names.
 */
package com.ixradex.feature.foundation.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class FemaleTask {
    @AlternateName("h5_url")
    var h5Url: String? = null

    @AlternateName("red_packet_url")
    var redPacketUrl: String? = null
}
