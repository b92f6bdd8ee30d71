/*
 * Event payload carrying a required integer tab id; @Keep protects it from code shrinking.
 */
package com.pelvinix.ixradex.feature.home.recommend.event

import androidx.annotation.Keep

@Keep
class LocateLiveTabEvent(
    val tabId:Int
)
