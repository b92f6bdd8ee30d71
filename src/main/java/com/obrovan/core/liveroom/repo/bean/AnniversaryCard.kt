/*
 * Carries only a nullable container URL for an anniversary card.
 */
package com.obrovan.core.liveroom.repo.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class AnniversaryCard {
    @AlternateName("container_url")
    var containerUrl: String? = null
}
