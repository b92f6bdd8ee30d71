/*
 * Mutable recharge request holder, every field nullable and starting null.
 */
package com.ixradex.feature.live.game.bean

import androidx.annotation.Keep

@Keep
class GameRechargeBean {
    var jsCallback: String? = null
    var receive: String? = null
    var type: Int? = null
    var gameId: Int? = null
}
