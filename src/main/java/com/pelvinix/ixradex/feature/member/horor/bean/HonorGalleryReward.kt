/*
 * Reward of a HonorGallery: numeric id and optional string extras.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import androidx.annotation.Keep

@Keep
class HonorGalleryReward {

    var id: Int = 0

    var extra: Map<String, String>? = null
}
