/*
 * Wraps one integer visibility in an event type that @Keep protects from shrinking.
 */
package com.ixradex.feature.live.matchmaking.event

import androidx.annotation.Keep

@Keep
data class EventMatchingTopicVisibility(val visibility: Int)
