package com.obrovan.core.liveroom.ui.membercard

import android.view.View
import cardmodel.MemberGiftResult as GiftListState
import weldanex.GiftReceivedAdapter
import kotlinx.coroutines.flow.FlowCollector

/**
 * 礼物列表流收集发射器
 *
 * 监听用户收到的礼物列表，更新 UI 显示为空或已加载状态
 *
 * - Empty 状态：隐藏礼物标签区域
 * - Loaded 状态：显示礼物标签区域，配置 GiftReceivedAdapter 展示用户收到的礼物
 *
 * @property dialog 绑定的直播会员卡详情弹窗对象
 */
internal class GiftListEmitter(
    private val dialog: LiveMemberCardDialog
) : FlowCollector<GiftListState> {
    
    /**
     * 处理礼物列表状态的变化事件
     * 
     * @param value 礼物列表状态数据对象
     */
    override suspend fun emit(value: GiftListState) {
        // With a null binding, both branches do nothing and that state is lost until the next
        // emission.
        when (value) {
            is GiftListState.Empty -> {
                // 礼物列表为空状态 - 隐藏礼物标签区域
                dialog.binding?.interceptLayout?.visibility = View.GONE
            }
            is GiftListState.Loaded -> {
                // 礼物列表已加载 - 显示礼物标签区域并配置适配器
                dialog.binding?.interceptLayout?.visibility = View.VISIBLE
                dialog.binding?.tagsView?.apply {
                    // Each Loaded emission builds a new adapter that replaces the old one instead
                    // of updating it.
                    adapter = GiftReceivedAdapter(value.gifts)
                }
            }
        }
    }
}
