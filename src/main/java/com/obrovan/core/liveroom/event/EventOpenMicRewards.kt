/*
 * Empty marker event that signals only by being sent, since it has no fields.
 */
package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

@Keep
class EventOpenMicRewards
