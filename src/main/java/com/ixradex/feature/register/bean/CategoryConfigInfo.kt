/*
 * Category node that nests further categories in sub, forming a tree.
 */
package com.ixradex.feature.register.bean

import androidx.annotation.Keep

@Keep
data class CategoryConfigInfo(
    val id: String? = null,
    val name: String? = null,
    val is_default: Int = 0,
    val sub: List<CategoryConfigInfo>? = null
)
