/*
 * For each emitted member list, finds the entry whose member id matches the current member's and
 * hands that entry's config to RoomLauncher.setRoomConfig.
 */
package com.ixradex.feature.live.room

import app.live.room.RoomMember
import kotlinx.coroutines.flow.FlowCollector

/**
 * 游戏信息收集器
 * 用于处理RoomMember信息
 */
class GamingInfoCollector(
    private val fragment: RelationRoomFragment
) : FlowCollector<List<RoomMember>> {

    override suspend fun emit(value: List<RoomMember>) {
        onGamingInfoList(value)
    }

    private suspend fun onGamingInfoList(infoList: List<RoomMember>) {
        // If the list is empty or no entry matches, config is null and null is passed on.
        val config = infoList.find {
            // 只处理自己的配置
            it.member().memberId() == fragment.mRoomViewModel.currentMember().memberId()
        }?.config()
        RoomLauncher.setRoomConfig(config)
    }
}
