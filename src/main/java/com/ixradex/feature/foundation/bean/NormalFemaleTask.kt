/*
 * Pairs a nullable url with a nullable NormalFemaleTaskUser record.
 */
package com.ixradex.feature.foundation.bean

import androidx.annotation.Keep

@Keep
class NormalFemaleTask {
    var url: String? = null
    var user: NormalFemaleTaskUser? = null
}
