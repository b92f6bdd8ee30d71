/*
 * Forwards each emitted source string, null included, to the fragment's addFemaleTaskFragment. A
 * private extension on MatchmakingRoomFragment collects the same flow with a FemaleTaskEmitter.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

internal class FemaleTaskCollector(private val fragment: LiveRoomFragment) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        onFemaleTask(value)
    }

    suspend fun onFemaleTask(from: String?) {
        fragment.addFemaleTaskFragment(from)
    }
}

// 收集女嘉宾任务
private suspend fun MatchmakingRoomFragment.collectFemaleTasks() {
    mRoomViewModel.femaleTaskFlow().collect(FemaleTaskEmitter(this@collectFemaleTasks))
}
