/*
 * Holds a nullable label and a percent that defaults to zero.
 */
package com.ixradex.feature.foundation.bean

import androidx.annotation.Keep

@Keep
class NormalFemaleTaskUser {
    var label: String? = null
    var percent: Float = 0f
}
