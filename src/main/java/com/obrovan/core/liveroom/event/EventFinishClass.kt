/*
 * Immutable event carrying a nullable list of string tags, kept by @Keep.
 */
package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

@Keep
data class EventFinishClass(val classTags: List<String>?)
