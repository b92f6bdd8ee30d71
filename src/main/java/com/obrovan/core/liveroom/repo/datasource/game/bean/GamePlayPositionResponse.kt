/*
 * Wraps a list of game groups; group_list defaults to null, not to an empty list.
 */
package com.obrovan.core.liveroom.repo.datasource.game.bean

import androidx.annotation.Keep

@Keep
class GamePlayPositionResponse {
    var group_list: List<GamePlayPosition>? = null
}
