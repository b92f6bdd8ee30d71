/*
 * Holds a relation score, the next level's starting score and the can_bind integer, all defaulting
 * to 0.
 */
package com.obrovan.core.liveroom.repo.datasource.server.response

import androidx.annotation.Keep

@Keep
data class RelationStatus(
    val score: Int = 0,
    val next_level_start_score: Int = 0,
    val can_bind: Int = 0
)
