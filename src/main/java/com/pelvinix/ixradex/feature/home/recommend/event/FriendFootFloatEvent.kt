/*
 * Event payload carrying one show flag, false unless set; @Keep protects it from code shrinking.
 */
package com.pelvinix.ixradex.feature.home.recommend.event

import androidx.annotation.Keep

@Keep
class FriendFootFloatEvent(
    val show:Boolean = false
)
