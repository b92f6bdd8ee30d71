/*
 * Watches chat messages from the repository and turns daily collect task completion messages into
 * two observable states: a reward notice for the winner and the current collection entry. The init
 * block starts collecting on a background coroutine in the view model scope, so messages are
 * handled until the view model is cleared. The inner collector parses each message's JSON,
 * publishes the winner state first, and then updates the collection entry. Both states are state
 * flows that start at null, so observers see only the latest value.
 */
package quadadex

import account.AccountManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.text.StringUtils
import message.ChatMessage
import com.obrovan.core.liveroom.repo.bean.QuadaDexEntry
import com.obrovan.data.member_info.bean.MemberBean
import com.obrovan.live_mic_rewards.bean.ReceiveRewardsState
import json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.DailyHonorLog
import repo.QuadaDexRepo

class QuadaDexButtonViewModel(private val mRepo: QuadaDexRepo) : ViewModel() {

    private inner class QuadaDexCollector : FlowCollector<ChatMessage> {
        override suspend fun emit(value: ChatMessage) {
            handleCollect(value)
        }

        private suspend fun handleCollect(message: ChatMessage) {
            // When the parser returns null for the content, the message is skipped.
            val json = JsonParser.instance.parse(message.content) ?: return
            val msgType = json.optString("msgType")
            // Messages of any other type are ignored.
            if (msgType == "DAILY_COLLECT_TASK_FINISH") {
                val winnerMemberJson = json.optJSONObject("win_member")
                // A missing win_member object leaves every winner field as an empty string.
                val giftIcon = winnerMemberJson?.optString("gift_icon") ?: ""
                val winnerMemberId = winnerMemberJson?.optString("winner_id") ?: ""
                val avatarUrl = winnerMemberJson?.optString("winner_avatar_url") ?: ""
                val nickname = winnerMemberJson?.optString("winner_nickname") ?: ""
                val effectId = winnerMemberJson?.optString("effect_id") ?: ""

                val dailyJson = json.optJSONObject("daily_collect_task_entry")
                val status = dailyJson?.optString("status")

                DailyHonorLog.logger().logInfo(tag, "daily_honor -> init :::: DAILY_COLLECT_TASK_FINISH :: giftIcon = $giftIcon, effectId = $effectId, status = $status, oldStatus = ${quadaDex.value?.status}")

                // A blank or missing winner id clears the reward state to null instead of keeping
                // an earlier winner.
                if (!StringUtils.isBlankOrNull(winnerMemberId)) {
                    // Compares against the member read when the view model was built; with no
                    // member this is always false.
                    val isSelf = member?.id == winnerMemberId
                    receiveRewardsState.emit(ReceiveRewardsState(winnerMemberId, avatarUrl, giftIcon, isSelf, nickname, effectId))
                } else {
                    receiveRewardsState.emit(null)
                }

                // The entry is skipped only when the stored entry is already collect-over and the
                // new status is also collect_over; for example, stored collect-over with new
                // status "collecting" still emits.
                if (quadaDex.value?.isCollectOver() != true || status != "collect_over") {
                    val icon = dailyJson?.optString("gift_icon")
                    // Missing numeric fields default to 0.
                    val current = dailyJson?.optInt("current") ?: 0
                    val total = dailyJson?.optInt("total") ?: 0
                    val head = dailyJson?.optString("avatar_url")
                    val collectId = dailyJson?.optInt("collect_id") ?: 0
                    val sendId = dailyJson?.optString("send_id")

                    DailyHonorLog.logger().logInfo(tag, "daily_honor -> init :::: DAILY_COLLECT_TASK_FINISH :: status = $status, icon = $icon, avatarUrl = $head, collectId = $collectId, sendId = $sendId")
                    val collectTask = QuadaDexEntry().apply {
                        this.status = status
                        this.giftIcon = icon
                        this.current = current
                        this.total = total
                        this.avatarUrl = head
                        this.collectId = collectId
                        this.sendId = sendId
                    }
                    quadaDex.emit(collectTask)
                }
            }
        }
    }

    private val tag: String = QuadaDexButtonViewModel::class.java.simpleName

    private val quadaDex = MutableStateFlow<QuadaDexEntry?>(null)
    val quadaDexFlow: Flow<QuadaDexEntry?>
        get() = quadaDex

    private val receiveRewards = MutableStateFlow<ReceiveRewardsState?>(null)
    val receiveRewardsState: MutableStateFlow<ReceiveRewardsState?>
        get() = receiveRewards

    /**
     * Read once at construction, so later account changes are not seen here.
     */
    private val member: MemberBean? = AccountManager.getMember()

    init {
        // Runs on the Default dispatcher and is cancelled with viewModelScope.
        viewModelScope.launch(Dispatchers.Default) {
            mRepo.observeChatMessages().collect(QuadaDexCollector())
        }
    }
}
