/*
 * Implements RoomInputDataSource over RoomInputApi. Each suspend method awaits a single call and
 * reduces the response to a plain value, so a missing response becomes 0L, null or false.
 * singleGiftFlow starts as null and is exposed read-only; no method of this class writes to it.
 */
package app.roominput

import com.ixradex.feature.live.room.input.bean.AvatarDecorateEntrance
import com.ixradex.feature.live.room.input.bean.SendGiftRequestBody
import com.ixradex.feature.live.room.input.bean.SendMsgRequestBody
import com.ixradex.feature.live.room.input.bean.SingleGift
import com.obrovan.core.common.bean.ExtBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RoomInputDataSourceImpl(
    private val mInputApi: RoomInputApi
) : RoomInputDataSource {

    private val singleGiftFlow = MutableStateFlow<SingleGift?>(null)

    override fun getSingleGiftFlow(): StateFlow<SingleGift?> = singleGiftFlow

    override suspend fun getGagTimestamp(roomId: Long, liveId: Long, mode: Int): Long {
        val response = mInputApi.getUserStatus(roomId, liveId, mode).await(true, false)
        val status = response?.data
        // A null at response, data or gag_at yields 0L; for example, a response without status
        // data returns 0.
        return status?.gag_at ?: 0L
    }

    override suspend fun sendSingleGift(
        giftId: Int,
        roomId: Long,
        liveId: Long,
        mode: Int,
        receiverIds: List<String>?,
        scene: String,
        count: Int,
        extra: String?,
        extBean: ExtBean?
    ): Boolean {
        // A missing extBean or recommend_key falls back to an empty key, so the body field is
        // never null.
        val recommendKey = extBean?.recommend_key ?: ""
        
        // Arguments are positional, and roomId and liveId are both Long, so swapping them still
        // compiles but sends the wrong ids.
        val body = SendGiftRequestBody(
            giftId,
            roomId,
            liveId,
            mode,
            receiverIds,
            scene,
            count,
            extra,
            recommendKey
        )
        
        val response = mInputApi.sendGift(body).await()
        // True only for a non-null response whose isSuccess() is true; a null response gives
        // false.
        return response?.isSuccess() == true
    }

    override suspend fun requestAvatarDecorateEntrace(
        roomId: Long,
        liveId: Long,
        mode: Int
    ): AvatarDecorateEntrance? {
        val response = mInputApi.getGiftInlet(roomId, liveId, mode).await(true, false)
        return response?.data
    }

    override suspend fun sendMsg(
        roomId: Long,
        content: String,
        liveId: Long,
        mode: Int
    ): Boolean {
        // SendMsgRequestBody takes roomId, liveId, mode, content, which is not this method's
        // parameter order.
        val response = mInputApi.pushMsg(SendMsgRequestBody(roomId, liveId, mode, content)).await()
        response?.data?.let { msg ->
            val ext = msg.ext
            if (ext != null) {
                val map = mapOf(
                    "account" to ext.account,
                    "avatar" to ext.avatar,
                    "nickname" to ext.nickname,
                    "sex" to ext.sex,
                    "age" to ext.age,
                    "special_effect" to ext.special_effect,
                    "effect" to ext.effect
                )
            }
        }
        // Success depends only on isSuccess(), not on whether data or ext came back.
        return response?.isSuccess() == true
    }
}
