package com.obrovan.gift_panel.quadelio.ui

import com.obrovan.gift_panel.quadelio.viewmodel.GiftBagState
import com.obrovan.gift_panel.quadelio.viewmodel.GiftTabInfo
import giftconfig.getFeature
import kotlinx.coroutines.flow.FlowCollector

internal class SendQuadeLioFragment {
    private suspend fun observeSendGiftConfirm() {
        viewModel.sendGiftConfirmFlow.collect {
            showSendGiftConfirmDialog(it)
        }
    }

    private suspend fun observeLiveRoomId() {
        viewModel.liveRoomIdFlow.collect {
            liveRoomViewModel.onLiveRoomId(it)
        }
    }

    private suspend fun observeCoinRecharge() {
        viewModel.coinRechargeFlow.collect {
            // Null emissions are ignored.
            it?.run {
                // 处理钻石充值
                handleCoinRecharge(coinCount, payType, rechargeSource)
            }
        }
    }

    private suspend fun observeRoseIndex() {
        viewModel.buyRoseFlow.collect {
            // Rose info is read at emission time, not observed.
            gotoBuyRose(viewModel.roseInfoState.value, it)
        }
    }

    private suspend fun observeGiftList() {
        viewModel.giftTabListFlow.collect {
            // 构建礼物列表
            initGiftListPanel(it)

            //展示礼物按钮的红点
            for (giftTabInfo in it) {
                // Hidden tabs never get a red dot, even when flagged.
                if (giftTabInfo.showRedDot && !giftTabInfo.isHidden) {
                    val position = currShowGiftTabList.indexOfFirst {
                        it.key == giftTabInfo.key
                    }
                    // The lookup uses the shown tab list, so the position can differ from this
                    // tab's index in the emitted list.
                    if (position >= 0 && currentItem() != position) {
                        showRedDot(position, true)
                    }
                }
            }
        }
    }

    private suspend fun observePanelTheme() {
        viewModel.panelThemeFlow.collect {
            it?.apply {
                setPanelTheme(this)
            }
        }
    }

    private suspend fun observeGiftBag() {
        viewModel.giftBagStateFlow.collect {
            when(it){
                // 隐藏
                is GiftBagState.Hidden -> {
                    hideGiftBag()
                }
                // 空状态
                is GiftBagState.Empty -> {
                    showGiftBag(it.title, listOf(), false, it.position)
                }
                is GiftBagState.Loaded -> {
                    showGiftBag(it.title, it.gifts, false, it.position)
                }
                is GiftBagState.Locked -> {

                    // Locked is the only state that passes true; Empty shows the bag with no
                    // gifts.
                    showGiftBag(it.title, it.gifts, true, it.position)
                }
            }

        }
    }

    inner class RedDotStateCollector: FlowCollector<GiftTabInfo> {
        override suspend fun emit(value: GiftTabInfo) {
            val position = currShowGiftTabList.indexOfFirst { it.key == value.key }
            getFeature().v(TAG, "red_dot -> " + "observeRedDotState :: showRedDot = ${value.showRedDot}, " +
                    "key = ${value.key}, position = $position")

            // With no tabs built yet, position is -1 and the red dot can't be drawn now, so only
            // the key is kept for later.
            if (currShowGiftTabList.isEmpty()) {
                // 标签列表尚未建立时，记录需要展示红点的标签
                mInitShowRedDotKey = value.key
            }
            // The dot is skipped for the selected tab and for keys missing from the shown tab list
            // (-1).
            if (position >= 0 && currentItem() != position) {
                showRedDot(position, true)
            }
        }
    }
}
