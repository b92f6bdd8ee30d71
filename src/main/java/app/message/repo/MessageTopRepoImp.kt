/*
 * Wraps a chat API and a gift data source, turning their responses into the app's conversation
 * results. The server's response code picks the outcome. Code 500002 opens the gold purchase
 * dialog and shows a toast. Other codes map to specific ConversationResult error types, or the
 * server error is shown. Muting turns a callback into a suspend call, and the status and price
 * lookups return null when a request fails.
 */
package app.message.repo

import webview.config.LoggerFactory
import app.message.bean.ConversationResult
import app.message.bean.MemberLiveStatus
import app.message.bean.UnlockGiftInfo
import quadelio.datasource.QuadeLioDataSource as MessageDataSource
import app.message.detail.ChatApi
import router.Router
import app.text.StringUtils
import chat.ChatModule
import toast.ToastHelper
import com.cynovo.ixradex.feature.message.base.bean.MemberStatusRequest
import com.obrovan.data.message.bean.ConversationMsgExt
import kotlinx.coroutines.CompletableDeferred

class MessageTopRepoImp(
    private val api: ChatApi,
    private val dataSource: MessageDataSource
) : MessageConversationRepo {


    private val tag = MessageTopRepoImp::class.java.simpleName
    override suspend fun getMessageList(
        sessionId: String,
        roleReq: Int,
        scanReq: Int,
        source: String,
        targetSaver: ConversationMsgExt?
    ): ConversationResult {
        // handleError = false lets this method decide per response code what to show. Only the
        // final else branch calls showError.
        val result = api.operatePrivateChat(sessionId, roleReq, scanReq).await(handleError = false)

        return if (result != null && result.isSuccess) {
            ConversationResult.Success(
                result.data()?.pay_role ?: 0,
                result.data()?.experience_desc,
                result.data()?.income_text,
                result.data()?.consume_text,
                result.data()?.male_experience_card_num ?: 0,
                result.data()?.action_connect_label
            )
        } else if (result?.code() == 500002) { // 跳转充值页
            // In both getMessageList and checkSendable, code 500002 opens this dialog with
            // is_conversation set to 1, then toasts the server message.
            Router.navigate("/feature/products/purchase_gold_dialog", "is_conversation" to 1)
            ToastHelper.show(result.message())
            ConversationResult.Fail(result.message() ?: "")
        } else if (result?.code() == 502000) {
            // 无论是否传入扩展信息，都补全来源与会话 id
            val msgExt = targetSaver ?: ConversationMsgExt()
            if (StringUtils.isEmpty(msgExt.source)) {
                msgExt.source = "conversation"
            }
            msgExt.conversationId = source
            ConversationResult.ExtError(sessionId, msgExt, result.message())

        } else if (result?.code() == 503000) {
            ConversationResult.TargetError(sessionId)

        } else if (result?.code() == 504000) {
            ConversationResult.TargetMessageError(
                sessionId,
                result.message() ?: ""
            )
        } else {
            // A null result means no response. It skips showError and yields Fail with an empty
            // message.
            result?.showError()
            ConversationResult.Fail(result?.message() ?: "")
        }
    }


    override suspend fun setConversationMuted(
        conversationId: String,
        targetId: String,
        isMuted: Boolean
    ): Boolean {
        val muteDeferred = CompletableDeferred<Boolean>()
        // The callback's Boolean completes the deferred, so the await below returns whatever
        // success flag the chat repository reports.
        ChatModule.chatRepository()?.setMuted(conversationId, targetId, isMuted) {
            muteDeferred.complete(it)
        }
        return muteDeferred.await()
    }

    override suspend fun checkSendable(
        sessionId: String,
        targetId: String,
        giftType: Int,
        giftId: Int,
        giftDesc: String,
        needCheckSpecialGift: Boolean
    ): Pair<Boolean, String?> {
        // Sends a gift check for the single targetId, wrapped in a list, with giftType converted
        // to text and the needCheckSpecialGift flag passed through.
        val result = dataSource.sendGift(
            "",
            "",
            "",
            sessionId,
            giftType.toString(),
            giftDesc,
            giftId,
            listOf(targetId),
            needCheckSpecialGift,
            mapOf()
        ).await(handleError = false)

        // First is the success flag and second is the result's errorMessage, which is null when
        // there was no response. For example, a 500002 reply gives false paired with its
        // errorMessage.
        return (if (result?.isSuccess == true) {
            true
        } else if (result?.code() == 500002) {
            // 跳转充值页
            Router.navigate(
                "/feature/products/purchase_gold_dialog",
                "is_conversation" to 1
            )
            ToastHelper.show(result.message())
            false
        } else {
            result?.showError()
            false
        }) to result?.errorMessage
    }

    override suspend fun getConversationInfo(userId: String): MemberLiveStatus? {
        // Asks for the status of just this one user with mode 2. Here await is called without
        // handleError = false.
        val result = api.getLiveStatus(MemberStatusRequest(listOf(userId), 2)).await()
        return if (result != null && result.isSuccess) {

            LoggerFactory.getLogger().logDebug(tag, "getMemberStatus :: success = ${result.data()}")

            val userLiveStatus = result.data()?.let {
                // If userId has no entry in user_live_status, this is null even though the request
                // succeeded. Null live_id, room_id, desc and recommend_key become empty strings.
                it.user_live_status?.get(userId)?.let { status ->
                    MemberLiveStatus(
                        status.live_id ?: "",
                        status.room_id ?: "",
                        status.desc ?: "",
                        status.status,
                        status.mode,
                        status.recommend_key ?: "",
                    )
                }
            }

            userLiveStatus

        } else {
            null
        }
    }


    override suspend fun getPriceBoard(conversationId: String): UnlockGiftInfo? {
        val result = api.getCallUnlockGift(conversationId).await()
        return if (result != null && result.isSuccess) {
            // desc comes from the top level of the response, outside giftInfo. A null giftInfo
            // makes the whole result null.
            val desc = result.data()?.desc
            result.data()?.giftInfo?.let {
                UnlockGiftInfo(it.id, it.name ?: "", it.icon ?: "", it.price, desc)
            }
        } else {
            null
        }
    }
}
