/*
 * Holds a single nullable moment identifier, which is null until assigned.
 */
package com.pelvinix.ixradex.push.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class PushBeanMomentDetail {
    @AlternateName("moment_id")
    var momentId: String? = null
}
