/*
 * Drives a message swipe card screen. requestSwipeInfo gets member chat ids from the repository,
 * asks it for a card and publishes the result through a state flow that the UI reads. A Loaded
 * card also stores its greeting and flag in two flows, which later calls read. Sending starts a
 * read of the conversation, then posts a text message tagged with the swipe card source. All work
 * runs on the IO dispatcher in viewModelScope.
 */
package message.swipe

import account2.AccountFacade
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.conversation2.ConversationActions
import app.messageswipe.model.MessageSwipeState
import chat.ChatModule
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import effect.cache.LogHolder
import swipe.repo.MessageSwipeRepo

class MessageSwipeViewModel(private val repo:MessageSwipeRepo) :ViewModel() {
    private val tag="MessageSwipeViewModel"
    /**
     * Starts as Init and is replaced by each result of requestSwipeInfo.
     */
    private val uiState = MutableStateFlow<MessageSwipeState>(MessageSwipeState.Init)
    /**
     * Stays null until a Loaded card supplies its message.
     */
    private val greetContent = MutableStateFlow<String?>(null)
    private val dontAskAgain = MutableStateFlow<Boolean>(false)

    /**
     * 是否不在提示引导
     */
    fun isDontAskAgain(): Boolean = dontAskAgain.value

    /**
     * 获取打招呼的问候语
     */
    fun getGreetContent(): String? {
        val value = greetContent.value
        LogHolder.getLogger().i(tag, "getGreetContent value :: $value")
        return value
    }

    fun getUiState(): StateFlow<MessageSwipeState> = uiState.asStateFlow()

    /**
     * 已读+发送消息
     */
    fun readAndSendMessage(channelNo: String?, fellowId: String?) {
        // If either id is null or empty, nothing is read or sent.
        if (!channelNo.isNullOrEmpty() && !fellowId.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                readOnly(channelNo, fellowId)
                val text = getGreetContent()
                // The read has already been launched, so a null greeting only skips the send.
                if (text == null) {
                    LogHolder.getLogger().e(tag, "readAndSendMessage text is null")
                    return@launch
                }
                // If chatRepository() returns null, the safe call makes the send do nothing.
                ChatModule.chatRepository()?.sendMessage(
                    channelNo, fellowId, "Text", text, "message_swipe_card"
                )
            }
        }
    }

    /**
     * 已读
     */
    fun readOnly(channelNo: String?, fellowId: String?) {
        if (!channelNo.isNullOrEmpty() && !fellowId.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                // Clears the conversation by channel only, then clears the chat history for that
                // channel and fellow pair.
                ConversationActions.instance.clearConversationById(channelNo)
                ChatModule.chatRepository()?.clearHistory(channelNo, fellowId)
            }
        }
    }

    fun requestSwipeInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val memberChatIds = repo.memberChatIds()
            // A null or empty id list emits Empty without asking the repository for a card.
            if (memberChatIds.isNullOrEmpty()) {
                uiState.emit(MessageSwipeState.Empty)
                return@launch
            }
            val swipeCard = repo.swipeCard(memberChatIds, 2)
            if (swipeCard is MessageSwipeState.Loaded) {
                resetGreetContent(swipeCard.message)
                // The Loaded card's canLoadMore value is what sets dontAskAgain.
                resetDontAskAgain(swipeCard.canLoadMore)
            }
            // Non-Loaded results are emitted unchanged and leave the greeting and flag as they
            // were.
            uiState.emit(swipeCard)
        }
    }

    /**
     * 是否不再提示引导
     */
    fun resetDontAskAgain(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Writes value directly, where resetGreetContent uses emit.
            dontAskAgain.value = value
        }
    }

    /**
     * 重置问候语
     */
    fun resetGreetContent(content: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            greetContent.emit(content)
        }
    }

    /**
     * 保存打招呼引导
     */
    fun saveSwipeGuideClick() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.clearGuideShown()
        }
    }

    /**
     * 已读+发送指定消息
     */
    fun sendMessage(channel: String?, fellowId: String?, greetText: String?) {
        if (!channel.isNullOrEmpty() && !fellowId.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                readOnly(channel, fellowId)
                // Unlike readAndSendMessage, greetText is not null-checked here.
                ChatModule.chatRepository()?.sendMessage(
                    channel, fellowId, "Text", greetText, "message_swipe_card"
                )
            }
        }
    }

    fun swipeReport(
        cardUuid: String?, skipType: Int, view: View, eventName: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            SensorsDataAPI.sharedInstance().trackViewAppClick(
                view, JSONObject().put("\$element_content", eventName)
            )
            repo.swipeReport(
                "sliding_card", AccountFacade.getToken(), cardUuid, skipType,
                if (skipType == 1) greetContent.value else null
            )
        }
    }
}
