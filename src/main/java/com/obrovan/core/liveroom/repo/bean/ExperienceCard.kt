/*
 * Serializable card record with nullable id, category and status strings, plus count, duration and
 * remaining-time integers that default to zero.
 */
package com.obrovan.core.liveroom.repo.bean

import serialization.AlternateName
import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ExperienceCard : Serializable {

    @AlternateName("id")
    var cardId: String? = null
    var category: String? = null
    var count: Int = 0
    var duration: Int = 0

    @AlternateName("remaining_time")
    var remainingTime: Int = 0
    var status: String? = null
}
