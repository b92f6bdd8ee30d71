/*
 * Declares a source of gift-send states that can be observed as a Flow.
 */
package sideeffect

import gift2.SendGiftState
import kotlinx.coroutines.flow.Flow

interface SideEffectRepo {

    suspend fun observeSideEffects(): Flow<SendGiftState>
}
