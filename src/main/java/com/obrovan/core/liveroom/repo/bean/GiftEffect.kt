/*
 * Describes a gift by id, name, price text, count and icon, with member and target
 * GiftRecordMember entries.
 */
package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep

@Keep
data class GiftEffect(
    val id: String,
    val name: String,
    val price: String,
    val count: Int,
    val icon: String,
    val member: GiftRecordMember,
    val target: GiftRecordMember
)
