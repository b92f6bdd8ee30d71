/*
 * Runs repository calls for the message screen's bottom area on Dispatchers.IO in viewModelScope
 * and publishes each kind of result through its own MutableSharedFlow. These flows have no replay,
 * so a result emitted while nothing collects is dropped; collectors must subscribe before the
 * fetch methods run. Only obtain1v1Desc tracks its coroutine, so only description requests cancel
 * earlier ones; the other fetches may overlap and emit in any finishing order.
 */
package message.detail.viewmodel

import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.storage.AppContextHolder
import app.i18n.getFormattedStringForContext as formattedStringForContext
import app.res.StringIds
import app.message.bean.TordaNorBean
import app.message.bean.ConversationResult
import app.message.repo.MessageBottomRepo
import app.message.repo.MessageConversationRepo
import app.message.bean.UnlockGiftInfo as GiftInfo
import app.message2.CallState
import com.obrovan.data.message.bean.ConversationMsgExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class MessageBottomViewModel(
    private val mTopRepo: MessageConversationRepo,
    private val repo: MessageBottomRepo
) : ViewModel() {

    /////获取礼物面板信息--顶部会话信息//////
    private val _giftInfoFlow = MutableSharedFlow<GiftInfo>()
    /**
     * Read-only view of the gift-info flow, so only this view model can emit into it.
     */
    val giftInfoFlow: SharedFlow<GiftInfo> get() = _giftInfoFlow

    fun fetchSendGiftInfo(targetId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null price board emits nothing, so collectors keep whatever they showed before.
            mTopRepo.getPriceBoard(targetId)?.let { emitPrice ->
                _giftInfoFlow.emit(emitPrice)
            }
        }
    }

    /////获取消息界面底部气泡问候信息//////
    private val _bubbleHelloFlow = MutableSharedFlow<TordaNorBean>()
    val bubbleHelloFlow: SharedFlow<TordaNorBean> get() = _bubbleHelloFlow

    /**
     * The repository result is emitted whatever it is, wrapped together with isInit, which is
     * passed through unchanged.
     */
    fun getBubbleHello(targetId: String, isInit: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getBubbleHello(targetId).let { result ->
                _bubbleHelloFlow.emit(TordaNorBean(result, isInit))
            }
        }
    }

    /////1V1通话信息获取//////
    private val _callFlow = MutableSharedFlow<Pair<ConversationResult, Int>>()
    /**
     * Each result is paired with the liveType that was requested, so a collector can tell which
     * call type the result answers.
     */
    val callFlow: Flow<Pair<ConversationResult, Int>> get() = _callFlow

    /**
     * 1v1通话通话检查
     */
    fun live1v1Call(
        targetId: String,
        liveType: Int,
        from: Int,
        conversationId: String,
        oneOnOneCallBusiness: ConversationMsgExt?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            mTopRepo.getMessageList(
                targetId,
                liveType, from, conversationId, oneOnOneCallBusiness
            ).let {
                _callFlow.emit(Pair(it, liveType))
            }
        }
    }

    /////1V1文字描述//////
    private val _descStateFlow = MutableSharedFlow<CallState>()
    val descStateFlow: SharedFlow<CallState> get() = _descStateFlow
    /**
     * Holds only the coroutine started by obtain1v1Desc, so a new request can cancel the one still
     * running.
     */
    private var currentJob: Job? = null

    /**
     * 更新1v1文字描述信息
     */
    fun obtain1v1Desc(conversationId: String, targetId: String) {
        // Cancelling first stops an older, slower request from emitting its descriptions after a
        // newer one has started.
        currentJob?.cancel()
        currentJob = viewModelScope.launch(Dispatchers.IO) {
            // Start always comes first, so a collector sees it before Tips or Free for the same
            // request.
            _descStateFlow.emit(CallState.Start)
            val oneOnOneResult = repo.get1v1Price(conversationId, targetId)
            val payRole = oneOnOneResult.payRole
            // The two repository calls run one after the other; the price result is fetched first
            // because payRole is needed even when cards decide the outcome.
            val oneOnOneCardResult = repo.get1v1CardCount(conversationId, targetId)
            // Any positive card count wins: the card descriptions are shown with colour #F34235,
            // whatever the prices are.
            if (oneOnOneCardResult.cardCount > 0) {
                _descStateFlow.emit(
                    CallState.Tips(
                        oneOnOneCardResult.audioDesc,
                        oneOnOneCardResult.videoDesc,
                        Color.parseColor("#F34235"),
                        payRole
                    )
                )
            } else {
                // payRole 0 emits Free; 1 and 2 pick different string resources; any other nonzero
                // role still emits Tips, but with both descriptions empty.
                if (payRole != 0) {
                    var audioDesc = ""
                    var videoDesc = ""
                    val audioPrice = oneOnOneResult.audio1v1Price
                    val videoPrice = oneOnOneResult.video1v1Price
                    val context = AppContextHolder.context
                    // Example: audioPrice 50 with payRole 2 formats audioDescPayRole2 with 50; a
                    // price of 0 leaves that description as "".
                    if (audioPrice > 0 && payRole == 1) {
                        audioDesc =
                            context.formattedStringForContext(
                                StringIds.audioDescPayRole1,
                                audioPrice
                            )
                    } else if (audioPrice > 0 && payRole == 2) {
                        audioDesc =
                            context.formattedStringForContext(
                                StringIds.audioDescPayRole2,
                                audioPrice
                            )
                    }

                    if (videoPrice > 0 && payRole == 1) {
                        videoDesc =
                            context.formattedStringForContext(
                                StringIds.videoDescPayRole1,
                                videoPrice
                            )
                    } else if (videoPrice > 0 && payRole == 2) {
                        videoDesc =
                            context.formattedStringForContext(
                                StringIds.videoDescPayRole2,
                                videoPrice
                            )
                    }
                    // Price-based tips use colour #666666, which keeps them apart from the card
                    // tips above.
                    _descStateFlow.emit(CallState.Tips(audioDesc, videoDesc, Color.parseColor("#666666"), payRole))
                } else {
                    _descStateFlow.emit(CallState.Free)
                }
            }

        }
    }

    /////1V1赠送礼物礼物赠送//////
    private val _unlockSuccessFlow = MutableSharedFlow<Boolean>()
    val unlockSuccessFlow: SharedFlow<Boolean> get() = _unlockSuccessFlow

    /**
     * 发送礼物先检查是否能发该礼物
     * @param sceneType 场景类型 1v1
     */
    fun sendUnlockGift(
        conversationId: String,
        targetId: String,
        giftId: Int,
        count: Int,
        sceneType: String,
        sendFlag: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val sendable = mTopRepo.checkSendable(
                conversationId, targetId,
                giftId, count, sceneType, sendFlag
            )
            // Only success reaches the flow, so collectors never receive false; a failed check is
            // only reported.
            if (sendable.first) {//检查通过 直接发出
                _unlockSuccessFlow.emit(true)
            } else {//上报异常
                // The event records the IDs together with sendable.second as its body.
                Analytics.tracker.track("/feature/message/detail/send1v1UnlockGiftFail") {
                    put("targetId", targetId)
                    put("conversationId", conversationId)
                    put("giftId", giftId)
                    put("body", sendable.second)
                }
            }
        }
    }
}
