/*
 * Opens the exchange-diamond product route, but only when AliveCheckModule.alickCheck() returns
 * true; otherwise run does nothing.
 */
package com.ixradex.member_mine.ui

import router.Router
import face.alivecheck.AliveCheckModule

class ExchangeDiamondCoroutine {
    suspend fun run() {
        if (AliveCheckModule.alickCheck()) {
            Router.navigate("/feature/products/exchange_diamond")
        }
    }
}
