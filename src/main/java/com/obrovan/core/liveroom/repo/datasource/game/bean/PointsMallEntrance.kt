/*
 * A points count, zero by default, and three optional color strings for a points-mall entrance.
 */
package com.obrovan.core.liveroom.repo.datasource.game.bean

import androidx.annotation.Keep

@Keep
data class PointsMallEntrance(
    val points: Long=0L,
    val start_color: String?=null,
    val end_color: String?=null,
    val stroke_color: String?=null

)
