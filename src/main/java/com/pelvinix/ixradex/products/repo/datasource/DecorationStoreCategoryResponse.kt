/*
 * Holds a nullable list of DecorationStoreCategory entries; the list stays null until set.
 */
package com.pelvinix.ixradex.products.repo.datasource

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class DecorationStoreCategoryResponse {
    @AlternateName("category_list")
    var categoryList: List<DecorationStoreCategory>? = null
}
