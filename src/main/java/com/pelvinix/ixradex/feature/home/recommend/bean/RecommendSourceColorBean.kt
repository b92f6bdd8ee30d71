/*
 * Holds a nullable start and end string pair for a color.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep

@Keep
class RecommendSourceColorBean {
        var start: String? = null
        var end: String? = null
}
