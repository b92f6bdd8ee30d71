/*
 * Declares suspending calls to list exchangeable diamonds, exchange one, and read withdrawal info,
 * each returning a state value.
 */
package app.products.repo

import app.store2.DiamondBean
import app.store2.DiamondState
import app.store2.PaymentState
import app.store2.WithDrawState

interface DiamondRepo {

    suspend fun getDiamonds(): DiamondState

    suspend fun exchangeDiamonds(diamond: DiamondBean): PaymentState

    suspend fun getWithDrawState(): WithDrawState
}
