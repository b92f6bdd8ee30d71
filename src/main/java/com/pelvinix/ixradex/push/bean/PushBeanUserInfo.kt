/*
 * Holds one nullable target identifier, which is null until assigned.
 */
package com.pelvinix.ixradex.push.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class PushBeanUserInfo {
    @AlternateName("target_id")
    var targetId: String? = null
}
