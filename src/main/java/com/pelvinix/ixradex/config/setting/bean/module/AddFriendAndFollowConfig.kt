/*
 * Holds a single switch for add-friend and follow, which is off unless set.
 */
package com.pelvinix.ixradex.config.setting.bean.module

import androidx.annotation.Keep

@Keep
data class AddFriendAndFollowConfig(val enable: Boolean = false)
