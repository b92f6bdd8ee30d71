/*
 * Response holding a code and an expire_date; expire_date reads 0 when the field is absent, and
 * @Keep stops shrinking from removing or renaming the class.
 */
package com.obrovan.core.game.sud.repo.datasource.resp

import androidx.annotation.Keep

@Keep
data class RoomGamesResponse(
    val code: String? = null,
    val expire_date: Long = 0
)
