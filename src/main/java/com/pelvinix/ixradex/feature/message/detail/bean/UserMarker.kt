/*
 * Mutable holder for a marker icon URL and its display size.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import serialization.AlternateName
import androidx.annotation.Keep

/**
 * 用户标识实体类
 */
@Keep
class UserMarker(
) {
    @AlternateName("icon_url")
    var iconUrl: String? = null

    /**
     * Width and height both stay 42 unless set.
     */
    var width: Int = 42

    var height: Int = 42
}
