/*
 * Wraps one read-only GuardianMember reference that starts as null.
 */
package com.ixradex.feature.foundation.bean

import androidx.annotation.Keep

@Keep
class FemaleReplyTaskUser {

    val member: GuardianMember? = null
}
