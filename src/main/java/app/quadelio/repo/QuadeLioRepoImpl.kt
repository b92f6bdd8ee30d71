/*
 * Caches server responses in three state flows and sends gifts through the data source, turning
 * failure codes into routing, toasts or error display. fetchQuadeLio, fetchGiftBags and
 * observeBlindBoxGifts hand out these flows. useGiftBag, requestGiftBagRefresh and
 * fetchBlindBoxGifts load data and emit into them. removeGiftBag and cancelGiftBag load only while
 * their flow is still null, so repeated calls after the first load cost no request. The instance
 * registers on the event bus when built, so an AccountStatusEvent resets the list and gift bag
 * caches until setLoaded(true) unregisters it.
 */
package app.quadelio.repo

import quadelio.model.QuadeLioParams
import quadelio.model.SendGiftExtra
import quadelio.model.SendGiftResult
import quadelio.datasource.QuadeLioDataSource
import account3.AccountStatusEvent
import com.obrovan.core.common.bean.ExtBean
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.BlindBoxUpdateMsg
import com.obrovan.core.liveroom.repo.bean.OtherControlMsg
import com.obrovan.gift_panel.quadelio.bean.BlindBoxGiftsResponse
import com.obrovan.gift_panel.quadelio.bean.SendBlindBoxRequestBody
import com.obrovan.gift_panel.quadelio.bean.SendGiftBagResponse
import com.obrovan.gift_panel.quadelio.bean.SendGiftBagResponseState
import com.obrovan.gift_panel.quadelio.repo.bean.Gift
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagBean
import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagResponse
import com.obrovan.gift_panel.quadelio.repo.bean.QuadeLioResponse
import com.obrovan.gift_panel.quadelio.repo.bean.SendGiftResponse
import eventbus.EventBusHelper
import quadelio.viewmodel.QuadeLioFeatures
import json.JsonParser
import app.parse.LongParser
import im.source.ImDataSource
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import message.ChatMessage
import toast.ToastHelper
import router.Router

internal class QuadeLioRepoImpl(
    private val mImDataSource: ImDataSource,
    private val dataSource: QuadeLioDataSource,
) : QuadeLioRepository {
    private val TAG = QuadeLioRepoImpl::class.java.simpleName
    /**
     * Starts as null. observeBlindBoxGifts filters nulls, so collectors only ever see a loaded
     * payload.
     */
    private val blindBoxGiftsFlow = MutableStateFlow<BlindBoxGiftsResponse?>(null)

    init {
        // Registration happens in init, so every instance receives AccountStatusEvent on the main
        // thread from construction onward.
        EventBusHelper.register(this)
    }


    /**
     * A null value means the list has not been loaded yet. removeGiftBag and useGiftBag branch on
     * this.
     */
    private val quadeLioFlow = MutableStateFlow<QuadeLioResponse?>(null)
    /**
     * A null value means no gift bag is cached. cancelGiftBag branches on this.
     */
    private val giftBagFlow = MutableStateFlow<GiftBagResponse?>(null)

    /**
     * Returns the live state flow itself with no network call. Collectors see whatever later loads
     * emit.
     */
    override suspend fun fetchQuadeLio(): Flow<QuadeLioResponse?> {
        return quadeLioFlow
    }

    /**
     * A cold flow: each collect starts a fresh collection of observeEffects. Every chat message
     * maps to exactly one control message.
     */
    override fun getControlMessages(): Flow<AbsControlMsg> =
        object : Flow<AbsControlMsg> {
            override suspend fun collect(collector: FlowCollector<AbsControlMsg>) {
                mImDataSource.observeEffects().collect(object : FlowCollector<ChatMessage> {
                    override suspend fun emit(value: ChatMessage) {
                        val originJsonData = value.content
                        val originJson = JsonParser.parseObject(originJsonData)
                        // When parsing yields null, msgType is null and the message becomes an
                        // OtherControlMsg.
                        val msgType = originJson?.optString("msgType")
                        val msg = if (msgType == "BLIND_BOX") {
                            BlindBoxUpdateMsg()
                        } else {
                            OtherControlMsg()
                        }
                        collector.emit(msg)
                    }
                })
            }
        }

    /**
     * Only true unregisters. False does nothing, and nothing here registers again, so later
     * account events no longer reset the caches.
     */
    override fun setLoaded(b: Boolean) {
        if (b) {
            EventBusHelper.unregister(this)
        }
    }

    override suspend fun fetchGiftBags(): Flow<GiftBagResponse?> {
        return giftBagFlow
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearCacheData(event: AccountStatusEvent) {
        // The emits run in GlobalScope, so the main-thread handler returns at once and the reset
        // is not tied to any caller's scope.
        GlobalScope.launch {
            QuadeLioFeatures.quadeLioFeature.logVerbose(TAG,"clearCacheData :: logout and clear cache")
            quadeLioFlow.emit(null)
            giftBagFlow.emit(null)
        }
    }

    override suspend fun sendBlindBoxGift(
        noHandledRoomId: Long,
        userId: Long,
        giftCount: Int,
        sceneType: String,
        sceneId: String,
        extBllJson: String?,
    ): SendGiftResult {
        QuadeLioFeatures.quadeLioFeature.logDebug(TAG,"first_recharge -> sendBlindBoxGift :: sceneType = $sceneType")
        val req = SendBlindBoxRequestBody(
            noHandledRoomId, userId, giftCount, sceneType, sceneId, extBllJson
        )
        // In the conversation scene, execute gets handleError = false and the failure branch below
        // shows errors itself. Other scenes leave error display to execute.
        val isConversation = sceneType == "conversation"
        val resp = dataSource.sendBlindBox(req).execute(onlySuccess = false, handleError = !isConversation)
        // Success needs a non-null response whose isSuccess is true. Missing or mistyped data
        // gives gold 0 and extra values of 0 or false.
        return if (resp?.isSuccess() == true) {
            val response = resp.data() as? SendGiftResponse
            SendGiftResult(
                success = true, leftGold = response?.gold_count ?: 0, false,
                extra = SendGiftExtra(
                    addon = response?.extra?.addon ?: 0,
                    playSound = response?.extra?.play_sound ?: false,
                    playShock = response?.extra?.play_shock ?: false,
                )
            )
        } else {
            if (isConversation) {
                // Code 500002 opens the purchase_gold_dialog route with is_conversation 1 and
                // toasts the server message. Any other code goes to showError, and a null response
                // shows nothing.
                if (resp?.code == 500002) {
                    Router.navigate(
                        "/feature/products/purchase_gold_dialog",
                        "is_conversation" to 1
                    )
                    ToastHelper.show(resp.message())
                } else {
                    resp?.showError()
                }
            }
            // The third argument is true for every outcome except code 501001. For example, a null
            // response gives true and 501001 gives false.
            SendGiftResult(success = false, leftGold = -1, resp?.code != 501001)
        }


    }

    override suspend fun requestGiftBagRefresh(params: QuadeLioParams) {
        // Failures and null responses emit null, which clears any cached gift bag.
        val resp = dataSource.fetchGiftBag(params.sceneType(), params.ticket()).execute()
        giftBagFlow.emit(resp?.data() as? GiftBagResponse)
    }

    override suspend fun sendGiftBag(
        params: QuadeLioParams,
        wearerIds: List<String>,
        gift: GiftBagBean,
    ): SendGiftBagResponseState {
        QuadeLioFeatures.quadeLioFeature.logDebug(TAG,"first_recharge -> sendGiftBagGift :: sceneType = ${params.sceneType()}")
        val isConversation = params.sceneType() == "conversation"

        // A null ticket or propId is sent as an empty string. wearerCount is fixed at 1 whatever
        // the size of wearerIds.
        val resp = dataSource.sendGiftBag(
            roomId = params.roomId(),
            userId = params.userId(),
            ticket = params.ticket()?:"",
            source = params.source(),
            actionFrom = params.sceneType(),
            propId = gift.propId ?: "",
            wearerCount = 1,
            wearerIds = wearerIds
        ).execute(onlySuccess = false, handleError = !isConversation)

        return if (resp?.isSuccess() == true) {
            val sendGiftBagResponse = resp.data() as? SendGiftBagResponse
            SendGiftBagResponseState(success = true, goldCount = sendGiftBagResponse?.goldCount ?: 0)
        } else {
            if (isConversation) {
                if (resp?.code == 500002) {
                    Router.navigate(
                        "/feature/products/purchase_gold_dialog",
                        "is_conversation" to 1
                    )
                    ToastHelper.show(resp.message())
                } else {
                    resp?.showError()
                }
            }
            // Failure reports gold -1. A success with missing data reports 0, so callers can tell
            // the two apart.
            SendGiftBagResponseState(success = false, goldCount = -1)
        }
    }

    /**
     * With a cached gift bag it returns at once. Otherwise it suspends until requestGiftBagRefresh
     * has emitted the fresh result.
     */
    override suspend fun cancelGiftBag(params: QuadeLioParams) {
        val cacheGiftBag = giftBagFlow.value
        if (cacheGiftBag != null) {
            QuadeLioFeatures.quadeLioFeature.logVerbose(TAG,"getGiftBag :: return cacheGiftBag")
            return
        }
        QuadeLioFeatures.quadeLioFeature.logVerbose(TAG,"getGiftBag :: return respGiftBag")
        requestGiftBagRefresh(params)
    }

    override suspend fun sendGift(
        params: QuadeLioParams, wearerIds: List<String>,
        selectedGift: Gift?, isBagGift: Boolean, extras: ExtBean?,
    ): SendGiftResult {
        QuadeLioFeatures.quadeLioFeature.logDebug(TAG,"first_recharge -> sendGift :: sceneType = ${params.sceneType()}")
        // Null extras send an empty map.
        val extBll = extras?.toMap() ?: emptyMap()
        // handleError is false, so all error display for this call happens in the failure branch
        // below. A null selectedGift sends the text "null" as propId.
        val resp = dataSource.sendGift(
            roomId = params.roomId(),
            userId = params.userId(),
            ticket = params.ticket(),
            source = params.source(),
            propId = selectedGift?.id.toString(),
            actionFrom = params.sceneType(),
            wearerCount = 1,
            wearerIds = wearerIds,
            useBag = isBagGift,
            extBll = extBll
        ).execute(onlySuccess = false, handleError = false)
        return if (resp?.isSuccess() == true) {
            val response = resp.data() as? SendGiftResponse
            SendGiftResult(
                success = true, leftGold = response?.gold_count ?: 0, false,
                extra = SendGiftExtra(
                    addon = response?.extra?.addon ?: 0,
                    playSound = response?.extra?.play_sound ?: false,
                    playShock = response?.extra?.play_shock ?: false,
                )
            )
        } else {
            val code = resp?.code

            // A null response or code 0 shows nothing but still returns a failed result.
            if (resp == null || code == 0) {
                // no response or code 0: nothing to report
            } else
                when (code) {
                    // is_conversation is 1 for the conversation scene and 0 for every other scene.
                    500002 -> {
                        Router.navigate(
                            "/feature/products/purchase_gold_dialog",
                            "is_conversation" to (if (params.sceneType() == "conversation") 1 else 0)
                        )
                        ToastHelper.show(resp.message())
                    }

                    501001 -> {
                        ToastHelper.show(resp.message())
                    }

                    // Code 50051 routes to /account/vip/buy, passing actionFrom from the params,
                    // then toasts the server message.
                    50051 -> {
                        Router.navigate(
                            "/account/vip/buy",
                            "action_from" to params.actionFrom()

                        )
                        ToastHelper.show(resp.message())
                    }


                    else -> {
                        resp.showError()
                    }
                }


            // Same third-argument rule as in sendBlindBoxGift: false only for code 501001.
            SendGiftResult(success = false, leftGold = -1, resp?.code != 501001)
        }
    }

    override suspend fun useGiftBag(params: QuadeLioParams, bagId: String) {
        // Loads the list with error handling off. Blind box gifts are fetched only on the first
        // load, while quadeLioFlow is still null.
        val resp = dataSource.fetchQuadeLio(
            params.roomId(),
            params.userId(),
            params.ticket() ?: "",
            params.sceneType()
        ).execute(handleError = false)
        val respQuadeLioList = resp?.data() as? QuadeLioResponse
        val list = respQuadeLioList

        if (quadeLioFlow.value == null) {
            val blindBoxTab = list?.tabs?.firstOrNull { it.isBlindBoxTab() }
            if (blindBoxTab != null) {
                val userId = LongParser.parseLong(params.userId())
                val roomId = LongParser.parseLong(params.roomId())
                // The ticket is parsed as the tab id.
                val tabId = LongParser.parseInt(params.ticket())
                // This call is awaited, so blindBoxGiftsFlow is updated before the list is emitted
                // below.
                fetchBlindBoxGifts(userId, roomId, tabId)
            }
        }

        // Emits even when the request failed. A null list keeps quadeLioFlow null, so the next
        // removeGiftBag call loads again.
        quadeLioFlow.emit(list)
    }

    /**
     * 拉取盲盒数据
     */
    override suspend fun fetchBlindBoxGifts(
        userId: Long,
        roomId: Long,
        tabId: Int
    ): BlindBoxGiftsResponse? {
        // Error handling is off. On failure, null is stored and returned, and observeBlindBoxGifts
        // collectors are not notified.
        val response = dataSource.fetchBlindBoxGifts(userId, roomId, tabId).execute(handleError = false)
        val payload = response?.data() as? BlindBoxGiftsResponse
        blindBoxGiftsFlow.emit(payload)
        return payload
    }

    /**
     * 消费流中的盲盒数据
     */
    override suspend fun observeBlindBoxGifts(): Flow<BlindBoxGiftsResponse> {
        // A new collector gets the current non-null payload right away.
        return blindBoxGiftsFlow.filterNotNull()
    }

    /**
     * Loads through useGiftBag only while quadeLioFlow is null. Otherwise it returns without a
     * request.
     */
    override suspend fun removeGiftBag(params: QuadeLioParams, bagId: String) {
        val cacheGiftBagList = quadeLioFlow.value
        if (cacheGiftBagList != null) {
            QuadeLioFeatures.quadeLioFeature.logVerbose(TAG,"getQuadeLioList :: return cacheQuadeLioList")
            return
        }

        QuadeLioFeatures.quadeLioFeature.logVerbose(TAG,"getQuadeLioList :: return respQuadeLioList")
        useGiftBag(params, bagId)
    }
}
