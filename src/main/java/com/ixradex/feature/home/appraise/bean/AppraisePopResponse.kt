/*
 * Holds the appraise pop flag; need_pop is false when absent.
 */
package com.ixradex.feature.home.appraise.bean

import androidx.annotation.Keep

@Keep
data class AppraisePopResponse(val need_pop: Boolean = false)
