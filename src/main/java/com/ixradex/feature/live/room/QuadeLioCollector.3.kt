package com.ixradex.feature.live.room

// 收集打开礼物面板的事件
private suspend fun MatchmakingRoomFragment.collectQuadeLio() {
    // Each event either retabs the attached panel or opens a new one.
    mRoomViewModel.quadeLioFlow().collect(QuadeLioEmitter(this@collectQuadeLio))
}
