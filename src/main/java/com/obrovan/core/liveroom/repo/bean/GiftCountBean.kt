/*
 * Holds a string value tied to a member id and a mic id; every field has a default, so it can be
 * built empty.
 */
package com.obrovan.core.liveroom.repo.bean

data class GiftCountBean(
        val member_id: String? = null,
        val mic_id: Int = 0,
        val value: String? = null,
)
