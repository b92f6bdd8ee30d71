/*
 * Sending member of a gift, with effects grouped as GuardianEffect lists under string keys.
 */
package com.cynovo.ixradex.feature.member.guardian.datasource

import androidx.annotation.Keep

@Keep
data class GiftReceivedMember(
    val avatar_url: String? = null,
    val id: String? = null,
    val nickname: String? = null,
    var effect: Map<String, List<GuardianEffect>>? = null
)
