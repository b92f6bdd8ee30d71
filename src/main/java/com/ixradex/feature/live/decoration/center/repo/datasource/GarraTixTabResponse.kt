/*
 * Holds tab category names. Both the list and its entries may be null.
 */
package com.ixradex.feature.live.decoration.center.repo.datasource

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class GarraTixTabResponse {
    @AlternateName("tab_category")
    var tabCategory: List<String?>? = null
}
