/*
 * Wraps a nullable list whose entries may also be null, so readers must check both levels.
 */
package com.ixradex.feature.live.decoration.center.repo.datasource

import androidx.annotation.Keep

@Keep
class SpecialEffectsResponse {
    var list: List<SpecialEffect?>? = null
}
