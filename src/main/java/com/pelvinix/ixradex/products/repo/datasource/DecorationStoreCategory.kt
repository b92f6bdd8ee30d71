/*
 * Holds one category entry as two nullable strings, both null until assigned.
 */
package com.pelvinix.ixradex.products.repo.datasource

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class DecorationStoreCategory {
    @AlternateName("show_category")
    var showCategory: String? = null

    var category: String? = null
}
