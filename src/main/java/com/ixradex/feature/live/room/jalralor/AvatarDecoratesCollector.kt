/*
 * Passes each emitted list of avatar decorate updates, unchanged and possibly empty, to the
 * fragment's updateAvatarDecorates in a single call.
 */
package com.ixradex.feature.live.room.jalralor

import com.obrovan.core.liveroom.repo.bean.AvatarDecorateUpdate
import kotlinx.coroutines.flow.FlowCollector

class AvatarDecoratesCollector(val fragment: JalraLorFragment) : FlowCollector<List<AvatarDecorateUpdate>> {

    override suspend fun emit(value: List<AvatarDecorateUpdate>) {
        fragment.updateAvatarDecorates(value)
    }
}
