/*
 * Turns consume tips from the room view model into updates of the consume text, experience card
 * label and recharge dialogs. ExperienceCardStateHandler picks a branch for each tip by comparing
 * the fragment's member id with payMemberId. Its dialogs are stored on the fragment, so each new
 * reminder can dismiss the previous one.
 */
package com.ixradex.feature.live.jalredex.liveroom

import app.live.event.Live1v1ConsumeTip
import app.richtext.HtmlRenderer
import com.ixradex.feature.live.jalredex.ui.Live1v1BalanceInsufficientDialog
import com.ixradex.feature.live.jalredex.ui.Live1v1RemindRechargeDialog
import kotlinx.coroutines.flow.FlowCollector
import android.view.View
import app.storage.AppContextHolder

/**
 * Experience card state collector
 * 体验卡状态收集器
 * 
 * Collects consume tips and updates the tip texts and recharge dialogs.
 */
internal class ExperienceCardCollector(private val fragment: Live1v1RoomFragment) {
    
    suspend fun collect() {
        fragment.mRoomViewModel.consumeTipFlow().collect(ExperienceCardStateHandler(fragment))
    }
    
    /**
     * Handler for experience card consume state changes
     */
    class ExperienceCardStateHandler(private val fragment: Live1v1RoomFragment) : FlowCollector<Live1v1ConsumeTip> {
        override suspend fun emit(value: Live1v1ConsumeTip) {
            // Matching payer: the income text shows only while the fragment's experience card
            // count is zero or less, and the experience card label is always hidden.
            if (fragment.mMemberId == value.payMemberId) {
                if (fragment.getExperienceCardNum() <= 0) {
                    val incomeText = value.incomeText
                    fragment._binding?.tvIncomeConsume?.text = HtmlRenderer.parseHtml(incomeText, AppContextHolder.getContext())
                    fragment._binding?.tvIncomeConsume?.visibility = View.VISIBLE
                } else {
                    fragment._binding?.tvIncomeConsume?.visibility = View.GONE
                }
                
                // Replace any earlier remind dialog with a new one
                if (value.needRemind) {
                    fragment.mPreRemindRechargeDialog?.dismiss()
                    // With no attached activity, the earlier dialog is still dismissed but nothing
                    // replaces it.
                    fragment.activity?.let { activity ->
                        fragment.mPreRemindRechargeDialog = Live1v1RemindRechargeDialog(activity)
                        fragment.mPreRemindRechargeDialog!!.show()
                    }
                }
                
                fragment._binding?.tvExperienceCard?.visibility = View.GONE
            } else {
                fragment._binding?.tvIncomeConsume?.text = HtmlRenderer.parseHtml(value.consumeText, AppContextHolder.getContext())
                fragment._binding?.tvIncomeConsume?.visibility = View.VISIBLE
                
                // Replace any earlier balance dialog with a new one
                if (value.needRemind) {
                    fragment.mPreChargerDialog?.dismiss()
                    fragment.activity?.let { activity ->
                        // Seconds left until one minute after the tip's timestamp
                        val remindRechargeWaitTime = (value.timestamp + 60_000 - System.currentTimeMillis()) / 1000
                        fragment.mPreChargerDialog = Live1v1BalanceInsufficientDialog(activity, remindRechargeWaitTime.toInt()).apply {
                            listener = fragment.balanceInsufficientListener
                            // The dialog is registered as an observer so it follows the fragment's
                            // lifecycle, and its listener is the fragment's own
                            // balanceInsufficientListener.
                            fragment.lifecycle.addObserver(this)
                        }
                        fragment.mPreChargerDialog!!.show()
                    }
                }
                
                // The label shows experienceText only when the tip carries a positive
                // experienceCount, and zero or a negative count hides it.
                if (value.experienceCount > 0) {
                    fragment._binding?.tvExperienceCard?.visibility = View.VISIBLE
                    fragment._binding?.tvExperienceCard?.text = value.experienceText
                } else {
                    fragment._binding?.tvExperienceCard?.visibility = View.GONE
                }
            }
        }
    }
}
