/*
 * Response body holding a non-null list of recommendation beans.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep

@Keep
data class HomeRecommendResponse(
    val list: List<HomeRecommendBean>
)
