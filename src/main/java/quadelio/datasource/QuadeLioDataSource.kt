/*
 * Passes gift panel calls straight to QuadeLioApi, which ApiClient builds unless another is handed
 * in, and returns each ApiCall as the api gives it.
 */
package quadelio.datasource

import com.obrovan.gift_panel.quadelio.bean.SendBlindBoxRequestBody
import network.ApiClient

/** The gift panel's requests, in the terms QuadeLioRepoImpl asks for them. */
class QuadeLioDataSource(private val api: QuadeLioApi = ApiClient.create(QuadeLioApi::class.java)) {

    /**
     * Arguments go by position: roomId is sent as live_id, userId as room_id and ticket as mode.
     */
    fun fetchQuadeLio(roomId: String, userId: String, ticket: String, sceneType: String) =
        api.getQuadeLio(roomId, userId, ticket, sceneType)

    fun fetchGiftBag(sceneType: String, ticket: String?) = api.getGiftBag(sceneType, ticket)

    /**
     * Likewise, propId is sent as gift_id and actionFrom as scene_type; sendGiftBag below maps
     * actionFrom to scene_type and propId to prop_id the same way.
     */
    fun sendGift(
        roomId: String, userId: String, ticket: String?, source: String, propId: String, actionFrom: String,
        wearerCount: Int, wearerIds: List<String>, useBag: Boolean, extBll: Map<String, String>
    ) = api.sendGift(roomId, userId, ticket, source, propId, actionFrom, wearerCount, wearerIds, useBag, extBll)

    fun sendGiftBag(
        roomId: String, userId: String, ticket: String, source: String, actionFrom: String, propId: String,
        wearerCount: Int, wearerIds: List<String>
    ) = api.sendGiftBag(roomId, userId, ticket, source, actionFrom, propId, wearerCount, wearerIds)

    fun sendBlindBox(body: SendBlindBoxRequestBody) = api.sendBlindBox(body)

    fun fetchBlindBoxGifts(roomId: Long, liveId: Long, mode: Int) = api.getBlindBoxGifts(roomId, liveId, mode)
}
