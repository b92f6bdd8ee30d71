package com.obrovan.core.liveroom.ui.membercard

import cardstate.HonorWallEntrance
import kotlinx.coroutines.flow.FlowCollector

/**
 * 荣誉墙数据流收集发射器
 *
 * 当接收到荣誉墙入口数据时，触发 UI 更新以显示荣誉墙入口
 *
 * @property dialog 绑定的直播会员卡详情弹窗对象
 */
internal class WeldaNexEmitter(
    private val dialog: LiveMemberCardDialog
) : FlowCollector<HonorWallEntrance?> {
    
    /**
     * 处理荣誉墙数据更新
     * 
     * @param value 荣誉墙入口数据对象
     */
    override suspend fun emit(value: HonorWallEntrance?) {
        // 空值检查，防止空指针异常
        if (value != null) {
            // Null values are skipped, so a null never clears an entrance that is already shown.
            dialog.handleWeldaNexEntranceUi(value)
        }
    }
}
