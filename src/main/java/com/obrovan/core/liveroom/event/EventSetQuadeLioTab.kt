/*
 * Bundles room id, live id and mode with a tab name, and every field has a default.
 */
package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

@Keep
data class EventSetQuadeLioTab(
  val roomId: Long = 0L,
  val liveId: Long = 0L,
  val mode: Int = 0,
  val setTab: String? = null,
)
