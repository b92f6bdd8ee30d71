package com.ixradex.feature.live.room

// 收集女嘉宾任务
private suspend fun MatchmakingRoomFragment.collectFemaleTasks() {
    // Suspends for as long as the flow keeps emitting tasks.
    mRoomViewModel.femaleTaskFlow().collect(FemaleTaskEmitter(this@collectFemaleTasks))
}
