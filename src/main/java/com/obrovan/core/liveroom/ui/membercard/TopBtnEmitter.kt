package com.obrovan.core.liveroom.ui.membercard

import cardstate.MedalItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * 顶部按钮流收集发射器
 *
 * 设置会员卡顶部操作区域的按钮
 * 
 * @property dialog 绑定的直播会员卡详情弹窗对象
 */
internal class TopBtnEmitter(
    private val dialog: LiveMemberCardDialog
) : FlowCollector<MedalItem> {
    
    /**
     * 处理顶部按钮数据更新
     *
     * @param value 顶部按钮数据对象
     */
    override suspend fun emit(value: MedalItem) {
        // Every value is passed on as it is, with no filtering or deduplication here.
        dialog.setTopBtn(value)
    }
}
