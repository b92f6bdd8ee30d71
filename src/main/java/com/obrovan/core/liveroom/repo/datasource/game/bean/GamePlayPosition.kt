/*
 * One titled group of game entries with an optional points-mall entrance; every field is nullable.
 */
package com.obrovan.core.liveroom.repo.datasource.game.bean

import androidx.annotation.Keep

@Keep
class GamePlayPosition {
    var list: List<RoomGameInfoWrapper>? = null
    var points_mall_entrance: PointsMallEntrance? = null
    var title: String? = null
}
