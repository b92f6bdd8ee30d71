/*
 * Sender details for a received gift, with the alternate name memider_id annotated on the id
 * field.
 */
package com.cynovo.ixradex.feature.member.ugc.datasource

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
data class GiftReceivedMember(
    val avatar_url: String? = null,
    @field:AlternateName("memider_id") val id: String? = null,
    val nickname: String? = null
)
