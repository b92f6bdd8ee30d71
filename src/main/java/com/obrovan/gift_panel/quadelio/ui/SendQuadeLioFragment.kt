package com.obrovan.gift_panel.quadelio.ui

import android.view.View
import app.i18n.ResourceHelper
import app.text.StringUtils
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.gift_panel.quadelio.repo.bean.Gift
import gift.R
import kotlinx.coroutines.flow.FlowCollector
import util.ActivityUtils
import toast.ToastHelper
import router.RouteNavigator
import router.Router
import giftmodel.GiftPanelParams
import giftmodel.LuckyBoxResult
import giftmodel.LogEvent
import giftmodel.SendGiftRequest

class SendQuadeLioFragment : QuadeLioBaseFragment() {

    /**
     * Blank or null text opens the buy-rose flow with the current panel params. Any other text is
     * treated as a route and navigated to directly.
     */
    private class BuyRoseClick2(private val text: String, private val fragment: SendQuadeLioFragment) : (View) -> Unit {

        override fun invoke(p1: View) {
            if (StringUtils.isBlankOrNull(text)) {
                fragment.gotoBuyRose(fragment.viewModel.quadeLioParams().value as GiftPanelParams)
            } else {
                RouteNavigator.navigate(text)
            }
        }
    }

    private object SvipCenterClick: (View) -> Unit {
        override fun invoke(p1: View) {
            Router.open("/feature/products/svip_center")
        }
    }

    /**
     * Only a false emission closes the panel, and true is ignored. dismissAllowingStateLoss lets
     * the dismiss run even after the host has saved its state.
     */
    private class DismissOnFalseCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (!value) {
                fragment.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The emitted params are not read. Every emission, including the first one collected, triggers
     * a reload of both the gift list and the balance.
     */
    private class ViewModelStateCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<GiftPanelParams> {
        override suspend fun emit(value: GiftPanelParams) {
            fragment.viewModel.reloadGifts()
            fragment.viewModel.reloadBalance()
        }
    }

    /**
     * A null result is skipped. Only a non-null result is passed on to dealLuckyBoxSend.
     */
    private class LuckyBoxCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<LuckyBoxResult?> {
        override suspend fun emit(value: LuckyBoxResult?) {
            val info = value ?: return
            fragment.dealLuckyBoxSend(info.gift, info.count, info.result)
        }
    }

    private class RepeatGiftCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<Gift> {
        override suspend fun emit(value: Gift) {
            // _binding is null once the view is gone, so gifts emitted then are dropped without
            // showing anything.
            fragment._binding?.repeatSendView?.showGift(value, 5000)
        }
    }

    /**
     * Only true shows a toast. The wording depends on whether the user is in a live room or in
     * chat.
     */
    private class LuckToastCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (!value) return

            if (fragment.liveRoomViewModel.isInLiveRoom()) {
                ToastHelper.show(ResourceHelper.getStringFromResources(fragment.resources, R.string.fulier_to_show_luck_gift_toast_in_live_room))
            } else {
                ToastHelper.show(ResourceHelper.getStringFromResources(fragment.resources, R.string.fulier_to_show_luck_gift_toast_in_chat))
            }
        }
    }

    private class CheckedAllCollector(private val fragment: SendQuadeLioFragment) : FlowCollector<Pair<Boolean, Boolean>> {
        override suspend fun emit(value: Pair<Boolean, Boolean>) {
            fragment.setCheckedAll(value)
        }
    }

    private object NoOpCollector : FlowCollector<LogEvent> {
        override suspend fun emit(value: LogEvent) {
            if (value is LogEvent.Updated) {
            }
        }
    }

    private suspend fun repeatSend(gift: Gift) {
        // The request carries this fragment's page info in its ExtBean.
        viewModel.sendGift(SendGiftRequest(gift, extBean = ExtBean(ActivityUtils.getPageInfo(this))))
    }

    private suspend fun collectDismiss() {
        viewModel.dismissFlow()
            .collect(DismissOnFalseCollector(this))
    }

    private suspend fun collectViewModelState() {
        viewModel.quadeLioParams().collect(ViewModelStateCollector(this))
    }

    private suspend fun collectLuckyBox() {
        viewModel.luckyBoxFlow().collect(LuckyBoxCollector(this))
    }

    private suspend fun collectRepeatGift() {
        viewModel.repeatGiftFlow().collect(RepeatGiftCollector(this))
    }

    private suspend fun collectLuckToast() {
        viewModel.luckToastFlow().collect(LuckToastCollector(this))
    }

    private suspend fun collectCheckedAll() {
        viewModel.checkedAllFlow().collect(CheckedAllCollector(this))
    }

    private suspend fun collectLogState() {
        viewModel.logStateFlow().collect(NoOpCollector)
    }
}
