/*
 * One item in a HonorGallery's collectList: name, price, progress toward an optional totalCount,
 * display tag, effect, expiry text and sponsoring members.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class HonorGalleryBean(
    var name: String? = null,
    var price: Int = 0,

    @AlternateName("current_count")
    var currentCount: Int = 0,

    @AlternateName("total_count")
    var totalCount: Int? = null,
    var effect: HonorEffect? = null,
    var icon: String? = null,

    @AlternateName("expire_at")
    var expireAt: String? = null,
    var tag: MemberHonorTag? = null,
    var sponsor: List<HonorMember>? = null
)
