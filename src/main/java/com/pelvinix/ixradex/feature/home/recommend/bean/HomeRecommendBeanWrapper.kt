/*
 * One page of recommendation items, each bean wrapped in ItemWrapper; page starts at 1 and list
 * may be null.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import wrapper.ItemWrapper
import androidx.annotation.Keep

@Keep
data class HomeRecommendBeanWrapper(
    var page: Int = 1,
    var list: MutableList<ItemWrapper<HomeRecommendBean>>? = null
)
