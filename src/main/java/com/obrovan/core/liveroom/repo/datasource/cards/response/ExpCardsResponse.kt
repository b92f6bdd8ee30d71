/*
 * Serializable holder for an optional ExperienceCardWrapper; @Keep keeps the class through code
 * shrinking.
 */
package com.obrovan.core.liveroom.repo.datasource.cards.response

import androidx.annotation.Keep
import com.obrovan.core.liveroom.repo.bean.ExperienceCardWrapper
import java.io.Serializable

@Keep
class ExpCardsResponse : Serializable {
    var cards: ExperienceCardWrapper? = null
}
